/*
 * Drives the second step of publishing or editing a factory listing. It fills a ReqSaveHouse
 * passed in the fragment arguments and sends it to the server. When the model already has a house
 * id, the form is prefilled from it. Each choice field opens SelectItemFragment with a numeric tag
 * from 51 to 58. The result comes back as a SelectItemEvent carrying that same tag, and
 * onEventMainThread uses the tag to pick which field and state variables to update. submit
 * validates the form, copies everything into the model and calls HouseApi.saveHouse or
 * HouseApi.updateHouse. Both calls go through the postHouse subscriber, which finishes the
 * activity on success. A shared mEdit flag decides whether the back button asks before discarding
 * changes.
 */
package com.quanotor.partner.view.netstore.factory;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqSaveHouse;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.corelib.storage.IdEncoder;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.event.HouseSavedEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Handles every clickable view through the single onClick switch on view id, alongside
 * BaseFragment's lifecycle hooks initView, initData and setListener.
 */
public class ReleaseFactoryStepTwoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tracks whether the ll_more section is shown. Each click on ll_show_more flips this flag, the
     * section's visibility and the arrow icon.
     */
    private boolean isShowMore = false;
    private ScrollView mScrollview;
    /**
     * 下一步
     */
    private TextView mTvNext;
    /**
     * 总面积
     */
    private EditTextFont mEtTotalArea;
    /**
     * 厂房价格
     */
    private TextView mTvFactoryPrice;
    /**
     * 厂房概况
     */
    private EditTextFont mEtFactoryExplain;
    /**
     * 楼层 长
     */
    private EditTextFont mEtFloorLength;
    /**
     * 楼层 宽
     */
    private EditTextFont mEtFloorWidth;
    //下面是更多
    /**
     * 办公面积
     */
    private TextView mTvOfficeArea;
    /**
     * 宿舍面积
     */
    private TextView mTvDormitoryArea;
    /**
     * 车间面积
     */
    private TextView mTvFactoryPlace;
    /**
     * 配电额度
     */
    private EditTextFont mEtPowerDistribution;
    /**
     * 食堂
     */
    private TextView mTvRefectory;
    /**
     * 电梯配置
     */
    private TextView mTvElevatorConfig;
    /**
     * 消防
     */
    private TextView mTvFireControl;
    /**
     * 适合行业
     */
    private TextView mTvApplicableIndustry;

    /**
     * Price choice state, which matches the picker item index: -1 nothing chosen, 0 negotiable
     * ("面议"), 1 custom price held in mFactoryPriceStr. getFactoryPrice uses it to preselect the
     * matching item.
     */
    private int mFactoryPrice = -1;//厂房价格
    /**
     * Custom price text, either typed in the picker or formatted from the model by
     * NumberFormatUtils. submit sends it as the new price unless the label reads "面议".
     */
    private String mFactoryPriceStr = "";//厂房价格
    /**
     * Office area state, on the same scheme as the price: -1 none, 0 allocated on demand ("按需分配",
     * sent as "-2"), 1 custom value in mOfficeAreaStr.
     */
    private int mOfficeArea = -1;//办公面积
    private String mOfficeAreaStr = "";//办公面积
    /**
     * Dormitory area state, on the same -1/0/1 scheme, with the custom value in mDormiAreaStr.
     */
    private int mDormiArea = -1;//宿舍面积
    private String mDormiAreaStr = "";//宿舍面积
    /**
     * Workshop area state, on the same -1/0/1 scheme, with the custom value in mFactoryAreaStr.
     */
    private int mFactoryArea = -1;//车间面积
    private String mFactoryAreaStr = "";//车间面积

    /**
     * Rebuilt by getFactoryPrice on every price click, so the picker always opens with the current
     * selection.
     */
    private ArrayList<SelectItem> mFactoryPriceList;
    /**
     * Shared by the office, dormitory and workshop pickers. Each getter overwrites it just before
     * its picker opens, so it only ever holds the list for the most recently opened area picker.
     */
    private ArrayList<SelectItem> mAreaList;
    private ImageView mIvType;
    /**
     * Request model read from the "house" argument. setData reads it, and submit writes every
     * field back into it before sending.
     */
    private ReqSaveHouse mHouseModel;

    /**
     * Zero-based canteen picker index, or -1 for none. mRefectoryIndex is this plus one and is the
     * value stored through setDinner. For example, stored dinner 2 maps to list position 1, "私有".
     */
    private int mRefectory = -1;
    private int mRefectoryIndex;
    private ArrayList<SelectItem> mRefectoryList;

    /**
     * Two entries, count then load per elevator. Case 56 reads them back by position.
     */
    private ArrayList<SelectItem> mElevatorConfigList;
    /**
     * Raw elevator count and load strings, taken from the model or the picker. Null or empty means
     * not set, and submit then sends null.
     */
    private String elevator_count;
    private String elevator_weight;

    /**
     * Fire control picker index on the canteen scheme: zero-based, -1 for none, with the one-based
     * value in mFireControlIndex.
     */
    private int mFireControl = -1;
    private int mFireControlIndex;
    private ArrayList<SelectItem> mFireControlList;

    /**
     * Applicable industry picker index on the same scheme, with the one-based value in
     * mApplicableIndustryIndex.
     */
    private int mApplicableIndustry = -1;
    private int mApplicableIndustryIndex;
    private ArrayList<SelectItem> mApplicableIndustryList;
    /**
     * Value of the "release_number" argument, defaulting to 0. When it is 0 or less and the user
     * is authenticated, publishing a new listing shows the points-cost dialog instead of the
     * normal confirmation.
     */
    private int mNumber;
    /**
     * Set by any text change in the five watched inputs and by any event reaching
     * onEventMainThread. The back handler then asks before finishing.
     */
    private boolean mEdit = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_release_factory_next;
    }

    /**
     * Switches the window to pan mode so the soft keyboard pans the content. It highlights one
     * character in each of the three labels whose fields submit requires, then caches every input
     * view used later.
     */
    @Override
    protected void initView() {
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ViewHelper.highlightCharAt(findViewById(R.id.tv_total_area), 3);
        ViewHelper.highlightCharAt(findViewById(R.id.tv_factory_price), 4);
        ViewHelper.highlightCharAt(findViewById(R.id.tv_factory_explain), 4);

        mTvNext = findViewById(R.id.tv_next);
        mIvType = findViewById(R.id.iv_type);
        mScrollview = findViewById(R.id.scrollview);
        mEtTotalArea = findViewById(R.id.et_total_area);
        mTvFactoryPrice = findViewById(R.id.tv_factory_price_choose);
        mEtFactoryExplain = findViewById(R.id.et_factory_explain);
        mEtFloorLength = findViewById(R.id.et_floor_length);
        mEtFloorWidth = findViewById(R.id.et_floor_width);

        mTvOfficeArea = findViewById(R.id.tv_office_area_choose);
        mTvDormitoryArea = findViewById(R.id.tv_dormitory_area_choose);
        mTvFactoryPlace = findViewById(R.id.tv_factory_place_choose);
        mEtPowerDistribution = findViewById(R.id.et_power_distribution);
        mTvRefectory = findViewById(R.id.tv_refectory_choose);
        mTvElevatorConfig = findViewById(R.id.tv_elevator_configuration_choose);
        mTvFireControl = findViewById(R.id.tv_fire_control_choose);
        mTvApplicableIndustry = findViewById(R.id.tv_applicable_industry_choose);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A non-empty house id means an existing listing is being edited. In that case the button
        // reads "保存" (save) and setData prefills the form; otherwise the button reads "发布"
        // (publish).
        setTitle("发布信息");
        mHouseModel = (ReqSaveHouse) getArguments().getSerializable("house");
        mNumber = getArguments().getInt("release_number", 0);
        assert mHouseModel != null;
        if (!StringUtils.isEmpty(mHouseModel.getHouseId())) {
            mTvNext.setText("保存");
            setData();
        } else {
            mTvNext.setText("发布");
        }

        // Posted so the scroll runs after layout. Calling fullScroll before the view is measured
        // would have nothing to scroll, so the form would not reliably start at the top.
        mScrollview.post(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Copies an existing listing into the inputs and rebuilds the state fields, so each picker
     * opens with the stored choice preselected and submit can send the values back unchanged.
     */
    private void setData() {
        mEtTotalArea.setText(String.valueOf(IdEncoder.parseSize(mHouseModel.getHouseSize())));
        // An empty, "0" or "-1" price is shown as negotiable, with state 0. Any other price is
        // formatted and suffixed with a unit: per square metre per month for house type 1,
        // otherwise the company_area string.
        if (TextUtils.isEmpty(mHouseModel.getNewPrice()) || TextUtils.equals("0", mHouseModel.getNewPrice()) || TextUtils.equals("-1", mHouseModel.getNewPrice())) {
            mTvFactoryPrice.setText("面议");
            mFactoryPrice = 0;
        } else {
            mFactoryPriceStr = NumberFormatUtils.format(mHouseModel.getNewPrice());
            mTvFactoryPrice.setText(mFactoryPriceStr + (mHouseModel.getHouseType() == 1 ? "元/㎡·月" : mContext.getString(R.string.company_area)));
            mFactoryPrice = 1;
        }

        mEtFactoryExplain.setText(mHouseModel.getDescription());
        mEtFloorLength.setText(mHouseModel.getLen() == null ? null : mHouseModel.getLen());
        mEtFloorWidth.setText(mHouseModel.getWide() == null ? null : mHouseModel.getWide());

        // Encoding of the stored size: "-1.0" leaves the field blank with state -1, "-2.0" or "-2"
        // means on demand (state 0), and any other string is the custom value (state 1). For
        // example, "300" shows as "300" plus the square unit and sets mOfficeAreaStr to "300".
        if (!TextUtils.isEmpty(mHouseModel.getWorkSize())) {
            if (mHouseModel.getWorkSize().equals("-1.0")) {


            } else if (mHouseModel.getWorkSize().equals("-2.0") || mHouseModel.getWorkSize().equals("-2")) {
                mTvOfficeArea.setText("按需分配");
                mOfficeArea = 0;
            } else {
                mOfficeAreaStr = mHouseModel.getWorkSize();
                mTvOfficeArea.setText(mHouseModel.getWorkSize() + mContext.getString(R.string.square));
                mOfficeArea = 1;
            }
        }

        // Dormitory size uses the same encoding as the office size above.
        if (!TextUtils.isEmpty(mHouseModel.getDormitorySize())) {
            if (mHouseModel.getDormitorySize().equals("-1.0")) {


            } else if (mHouseModel.getDormitorySize().equals("-2.0") || mHouseModel.getDormitorySize().equals("-2")) {
                mTvDormitoryArea.setText("按需分配");
                mDormiArea = 0;
            } else {
                mDormiAreaStr = mHouseModel.getDormitorySize();
                mTvDormitoryArea.setText(mDormiAreaStr + mContext.getString(R.string.square));
                mDormiArea = 1;
            }
        }

        // Workshop size uses the same encoding again.
        if (!TextUtils.isEmpty(mHouseModel.getWorkShopSize())) {

            if (mHouseModel.getWorkShopSize().equals("-1.0")) {

            } else if (mHouseModel.getWorkShopSize().equals("-2.0") || mHouseModel.getWorkShopSize().equals("-2")) {
                mTvFactoryPlace.setText("按需分配");
                mFactoryArea = 0;
            } else {
                mFactoryAreaStr = mHouseModel.getWorkShopSize();
                mTvFactoryPlace.setText(mFactoryAreaStr + mContext.getString(R.string.square));
                mFactoryArea = 1;
            }
        }

        mEtPowerDistribution.setText(StringUtils.isEmpty(mHouseModel.getPowerDistribution()) ? null : mHouseModel.getPowerDistribution());
        // Dinner is one-based, with 0 and -1 meaning unset. The list is built first so that dinner
        // - 1 can index into it. The value must be 1 to 3 to match its three entries; for example,
        // dinner 3 gives position 2, "无". mRefectory is set so the picker later preselects that
        // entry.
        if (mHouseModel.getDinner() != -1 && mHouseModel.getDinner() != 0) {
            getRefectory();
            LogUtils.logError("Dinner==" + mHouseModel.getDinner());
            mTvRefectory.setText(mRefectoryList.get(mHouseModel.getDinner() - 1).getTitle());
            mRefectoryIndex = mHouseModel.getDinner();
            mRefectory = mRefectoryIndex - 1;
        }
        // The elevator strings are copied only when non-empty, so unset values stay null.
        if (!TextUtils.isEmpty(mHouseModel.getElevator())) {
            elevator_count = mHouseModel.getElevator();
        }
        if (!TextUtils.isEmpty(mHouseModel.getWeight())) {
            elevator_weight = mHouseModel.getWeight();
        }
        // The label is the count plus its unit, followed by " 每部载重" (load per elevator), the load
        // and the ton unit. Either part becomes empty when unset. For example, count "2" and load
        // "1.5" produce "2", the unit, " 每部载重1.5" and the ton unit.
        String count = elevator_count != null && !StringUtils.isEmpty(elevator_count) ? elevator_count + mContext.getString(R.string.disc_entering_part_ridge) : "";
        String weight = elevator_weight == null || StringUtils.isEmpty(elevator_weight) ? "" : " " + "每部载重" + elevator_weight + mContext.getString(R.string.disc_entering_ton);
        mTvElevatorConfig.setText(count + weight);

        // Firefighting uses the one-based scheme over two entries, so the stored value must be 1
        // or 2.
        if (mHouseModel.getFirefighting() != -1 && mHouseModel.getFirefighting() != 0) {
            getFireControl();
            LogUtils.logError("Dinner==" + mHouseModel.getFirefighting());
            mTvFireControl.setText(mFireControlList.get(mHouseModel.getFirefighting() - 1).getTitle());
            mFireControlIndex = mHouseModel.getFirefighting();
            mFireControl = mFireControlIndex - 1;
        }

        // Special industry uses the one-based scheme over five entries, so the stored value must
        // be 1 to 5.
        if (mHouseModel.getSpecialIndustry() != -1 && mHouseModel.getSpecialIndustry() != 0) {
            getApplicableIndustry();
            LogUtils.logError("Dinner==" + mHouseModel.getSpecialIndustry());
            mTvApplicableIndustry.setText(mApplicableIndustryList.get(mHouseModel.getSpecialIndustry() - 1).getTitle());
            mApplicableIndustryIndex = mHouseModel.getSpecialIndustry();
            mApplicableIndustry = mApplicableIndustryIndex - 1;
        }
    }

    @Override
    protected void setListener() {
        // All clickable views share this fragment's onClick, which dispatches on view id.
        findViewById(R.id.ll_show_more).setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvFactoryPrice.setOnClickListener(this);
        mTvOfficeArea.setOnClickListener(this);
        mTvDormitoryArea.setOnClickListener(this);
        mTvFactoryPlace.setOnClickListener(this);
        mTvRefectory.setOnClickListener(this);
        mTvElevatorConfig.setOnClickListener(this);
        mTvFireControl.setOnClickListener(this);
        mTvApplicableIndustry.setOnClickListener(this);
        // This and the four watchers below only mark the form as edited. They do no validation.
        mEtTotalArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdit = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPowerDistribution.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdit = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtFloorWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdit = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtFloorLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdit = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtFactoryExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEdit = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When something was edited, a ConfirmDialog appears. Its Cancel callback dismisses it and
        // finishes the activity, discarding the changes. Check only dismisses it so editing can
        // continue. With no edits, the activity finishes immediately.
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEdit) {
                    final ConfirmDialog dialog = new ConfirmDialog(mContext,
                            getString(R.string.cancel_edit_hint), getString(R.string.abandon), getString(R.string.edit));
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View view) {
                            dialog.dismiss();
                            getActivity().finish();
                        }

                        @Override
                        public void Check(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.ll_show_more://更多
                analytics.trackEvent(mContext, "Click_info_more");
                if (isShowMore) {
                    isShowMore = false;
                    mIvType.setImageResource(R.drawable.down_gray_arrow);
                    findViewById(R.id.ll_more).setVisibility(View.GONE);
                } else {
                    isShowMore = true;
                    mIvType.setImageResource(R.drawable.up_gray_arrow);
                    findViewById(R.id.ll_more).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_next://下一步
                submit();
                break;

            // Each picker case below rebuilds its list from the current state so the previous
            // choice is preselected. It then opens SelectItemFragment with a tag, and the same tag
            // comes back in SelectItemEvent to select the branch in onEventMainThread. "hasOther"
            // is set only for the four pickers that offer a typed custom value.
            case R.id.tv_factory_price_choose://价格
                getFactoryPrice();
                bundle = new Bundle();
                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 51);
                bundle.putParcelableArrayList("list", mFactoryPriceList);
                bundle.putString("title", "厂房价格");
                go(SelectItemFragment.class, bundle);
                break;

            case R.id.tv_office_area_choose://办公面积
                // The three area pickers each refill the shared mAreaList immediately before
                // passing it on.
                getOfficeArea();
                bundle = new Bundle();
                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 52);
                bundle.putParcelableArrayList("list", mAreaList);
                bundle.putString("title", "办公面积");
                go(SelectItemFragment.class, bundle);
                break;

            case R.id.tv_dormitory_area_choose://宿舍面积
                getDormiArea();
                bundle = new Bundle();
                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 53);
                bundle.putParcelableArrayList("list", mAreaList);
                bundle.putString("title", "宿舍面积");
                go(SelectItemFragment.class, bundle);
                break;

            case R.id.tv_factory_place_choose://车间面积
                getFactoryArea();
                bundle = new Bundle();
                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 54);
                bundle.putParcelableArrayList("list", mAreaList);
                bundle.putString("title", "厂房面积");
                go(SelectItemFragment.class, bundle);
                break;

            case R.id.tv_refectory_choose://食堂
                getRefectory();
                bundle = new Bundle();
                bundle.putInt(SelectItemFragment.TAG, 55);
                bundle.putParcelableArrayList("list", mRefectoryList);
                bundle.putString("title", "食堂");
                go(SelectItemFragment.class, bundle);
                break;

            // Sends "flag" true along with two entries, each holding a typed value. Case 56 reads
            // them by position rather than by selection.
            case R.id.tv_elevator_configuration_choose://电梯配置
                getElevatorConfiguration();
                bundle = new Bundle();
                bundle.putInt(SelectItemFragment.TAG, 56);
                bundle.putBoolean("flag", true);
                bundle.putParcelableArrayList("list", mElevatorConfigList);
                bundle.putString("title", "电梯配置");
                go(SelectItemFragment.class, bundle);
                break;

            case R.id.tv_fire_control_choose://消防
                getFireControl();
                bundle = new Bundle();
                bundle.putInt(SelectItemFragment.TAG, 57);
                bundle.putParcelableArrayList("list", mFireControlList);
                bundle.putString("title", "消防");
                go(SelectItemFragment.class, bundle);
                break;

            case R.id.tv_applicable_industry_choose://适合行业
                getApplicableIndustry();
                bundle = new Bundle();
                bundle.putInt(SelectItemFragment.TAG, 58);
                bundle.putParcelableArrayList("list", mApplicableIndustryList);
                bundle.putString("title", "适合行业");
                go(SelectItemFragment.class, bundle);
                break;
        }
    }

    /**
     * Validates and sends the form. The fields are checked in a fixed order, and the first failure
     * shows a toast and stops without calling the server.
     */
    private void submit() {
        String strTotalArea = mEtTotalArea.getText().toString().trim();
        String strFactoryExplain = mEtFactoryExplain.getText().toString().trim();
        String strFloorLength = mEtFloorLength.getText().toString().trim();
        String strFactoryPrice = mTvFactoryPrice.getText().toString().trim();
        String strFloorWidth = mEtFloorWidth.getText().toString().trim();
        String strPowerDistribution = mEtPowerDistribution.getText().toString().trim();

        // Total area, description and price label are required, checked in that order. The first
        // empty one shows a toast and takes focus.
        if (StringUtils.isEmpty(strTotalArea)) {
            ToastUtils.showLongToast(mContext, "请填写总面积");
            mEtTotalArea.requestFocus();
        } else if (StringUtils.isEmpty(strFactoryExplain)) {
            ToastUtils.showLongToast(mContext, "请填写厂房概况");
            mEtFactoryExplain.requestFocus();
        } else if (StringUtils.isEmpty(strFactoryPrice)) {
            ToastUtils.showLongToast(mContext, "请填写厂房价格");
            mTvFactoryPrice.requestFocus();
        } else {
            // A listing without a house id gets status 2 before sending; an existing listing keeps
            // its status.
            if (TextUtils.isEmpty(mHouseModel.getHouseId())) {
                if (TextUtils.isEmpty(mHouseModel.getHouseId())) {
                    mHouseModel.setStatus(2);
                } else {
                    mHouseModel.setStatus(1);
                }
            }
            // These three model fields are written before the length, width and power checks
            // below. A submit rejected by those checks still leaves them changed in mHouseModel.
            mHouseModel.setHouseSize(strTotalArea);
            // The "面议" label is sent as "0"; any other label sends the typed or prefilled custom
            // price rather than the label text with its unit.
            mHouseModel.setNewPrice(strFactoryPrice.equals("面议") ? "0" : mFactoryPriceStr);
            mHouseModel.setDescription(strFactoryExplain);
            // Only a literal "0" is rejected. An empty length or width is accepted and sent as
            // null.
            if (strFloorLength.equals("0")) {
                ToastUtils.showShortToast(mContext, "请完善楼层长度");
            } else if (strFloorWidth.equals("0")) {
                ToastUtils.showShortToast(mContext, "请完善楼层宽度");
            } else {
                mHouseModel.setLen(StringUtils.isEmpty(strFloorLength) ? null : strFloorLength);
                mHouseModel.setWide(StringUtils.isEmpty(strFloorWidth) ? null : strFloorWidth);
                // Each area is taken from its label. An empty label sends null, "按需分配" sends "-2",
                // and anything else sends the stored number without the unit. For example, a label
                // of "300" plus the square unit sends "300".
                mHouseModel.setWorkSize(StringUtils.isEmpty(mTvOfficeArea.getText().toString().trim()) ? null : (mTvOfficeArea.getText().toString().trim().equals("按需分配") ? "-2" : mOfficeAreaStr));
                mHouseModel.setDormitorySize(StringUtils.isEmpty(mTvDormitoryArea.getText().toString().trim()) ? null : (mTvDormitoryArea.getText().toString().trim().equals("按需分配") ? "-2" : mDormiAreaStr));
                mHouseModel.setWorkShopSize(StringUtils.isEmpty(mTvFactoryPlace.getText().toString().trim()) ? null : (mTvFactoryPlace.getText().toString().trim().equals("按需分配") ? "-2" : mFactoryAreaStr));

                // Power of exactly "0" is rejected. An empty value is accepted and sent as an
                // empty string.
                if (strPowerDistribution.equals("0")) {
                    ToastUtils.showShortToast(mContext, "请输入正确配电额度");
                } else {
                    mHouseModel.setPowerDistribution(strPowerDistribution);
                    // The one-based picker values are sent here. Each is 0 if its picker was never
                    // used and setData did not set it, or -1 if the picker returned with nothing
                    // selected.
                    mHouseModel.setDinner(mRefectoryIndex);
                    mHouseModel.setElevator(StringUtils.isEmpty(elevator_count) ? null : elevator_count);
                    mHouseModel.setWeight(StringUtils.isEmpty(elevator_weight) ? null : elevator_weight);
                    mHouseModel.setFirefighting(mFireControlIndex);
                    mHouseModel.setSpecialIndustry(mApplicableIndustryIndex);
                    // These analytics properties are filled only for a new listing. An edit reuses
                    // the map with just the "state" key.
                    HashMap<String, String> properties = new HashMap<>();
                    if (StringUtils.isEmpty(mHouseModel.getHouseId())) {
                        properties.put("addImage", mHouseModel.getImageList().toString());
                        properties.put("totalArea", mHouseModel.getHouseSize());
                        properties.put("price", mHouseModel.getNewPrice());
                        properties.put("summary", mHouseModel.getDescription());
                        properties.put("floor", String.valueOf(mHouseModel.getFloor()));
                        analytics.trackEvent(mContext, "Click_info_release", properties);
                        // The dialog text says the day's free releases are used up and asks
                        // whether to spend 30 points. Its Check callback calls saveHouse directly,
                        // while Cancel only logs and closes.
                        if (mNumber <= 0 && BaseApplication.instance.isAuth()) {
                            final ConfirmDialog diaLog = new ConfirmDialog(mContext, "你今天免费发布次数已用完，是否花30积分发布房源");
                            diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void Cancel(View view) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("state", "Cancel");
                                    analytics.trackEvent(mContext, "Housing_release_more", map);
                                    diaLog.dismiss();
                                }

                                @Override
                                public void Check(View view) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("state", "Check");
                                    analytics.trackEvent(mContext, "Housing_release_more", map);
                                    HouseApi.saveHouse(getPhoneState(), mHouseModel, postHouse());
                                    diaLog.dismiss();
                                }
                            });
                            diaLog.showDialog();
                        } else {
                            upload("此房源发布到网店，客户将会看到，确定发布？", true);
                        }
                    } else {
                        analytics.trackEvent(mContext, "Edit_save_button");
                        if (TextUtils.isEmpty(mHouseModel.getHouseId())) {
                            upload("此房源只保存，在我的房源可见，确定不发布到网站？", true);
                        } else {
                            // Editing an existing listing sends the update with no confirmation
                            // dialog, then logs the event with state "save".
                            HouseApi.updateHouse(getPhoneState(), mHouseModel, postHouse());
                            properties.put("state", "save");
                            analytics.trackEvent(mContext, "Release_send_inf", properties);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each entry carries one SelectWithItem preset to the current value, with its unit and a
     * decimal number input type. Case 56 depends on the count entry coming first and the load
     * entry second.
     */
    private void getElevatorConfiguration() {
        mElevatorConfigList = new ArrayList<>();
        ArrayList<SelectWithItem> items = new ArrayList<>();
        items.add(new SelectWithItem(elevator_count,
                mContext.getString(R.string.disc_entering_part_ridge),
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 2));
        ArrayList<SelectWithItem> items2 = new ArrayList<>();
        items2.add(new SelectWithItem(elevator_weight,
                mContext.getString(R.string.disc_entering_ton),
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 4));
        mElevatorConfigList.add(new SelectItem("电梯数量", items));
        mElevatorConfigList.add(new SelectItem("电梯载重（单部电梯）", items2));
    }

    /**
     * Five industries with indexes 0 to 4. The entry equal to mApplicableIndustry is marked
     * selected, and index + 1 is the value stored on the model.
     */
    private void getApplicableIndustry() {
        mApplicableIndustryList = new ArrayList<>();
        SelectItem item1 = new SelectItem("电镀", 0, ((mApplicableIndustry == 0)));
        SelectItem item2 = new SelectItem("线路板", 1, ((1 == mApplicableIndustry)));
        SelectItem item3 = new SelectItem("化工", 2, ((2 == mApplicableIndustry)));
        SelectItem item4 = new SelectItem("物流仓库", 3, ((3 == mApplicableIndustry)));
        SelectItem item5 = new SelectItem("其它", 4, ((4 == mApplicableIndustry)));
        mApplicableIndustryList.add(item1);
        mApplicableIndustryList.add(item2);
        mApplicableIndustryList.add(item3);
        mApplicableIndustryList.add(item4);
        mApplicableIndustryList.add(item5);
    }

    /**
     * Two entries, "有" (yes) at 0 and "无" (no) at 1. The one matching mFireControl is marked
     * selected.
     */
    private void getFireControl() {
        mFireControlList = new ArrayList<>();
        SelectItem item1 = new SelectItem("有", 0, ((mFireControl == 0)));
        SelectItem item2 = new SelectItem("无", 1, ((1 == mFireControl)));
        mFireControlList.add(item1);
        mFireControlList.add(item2);
    }

    /**
     * Three entries, public, private and none, at indexes 0 to 2. The one matching mRefectory is
     * marked selected.
     */
    private void getRefectory() {
        mRefectoryList = new ArrayList<>();
        SelectItem item1 = new SelectItem("公有", 0, ((mRefectory == 0)));
        SelectItem item2 = new SelectItem("私有", 1, ((1 == mRefectory)));
        SelectItem item3 = new SelectItem("无", 2, ((2 == mRefectory)));
        mRefectoryList.add(item1);
        mRefectoryList.add(item2);
        mRefectoryList.add(item3);
    }

    /**
     * Index 0 is on demand and index 1 is "其他" (other), which carries a number input preset to the
     * previous custom value. These indexes match the -1/0/1 area state, so the saved choice shows
     * as selected.
     */
    private void getOfficeArea() {
        mAreaList = new ArrayList<>();
        SelectItem item1 = new SelectItem("按需分配", 0, ((mOfficeArea == 0)));
        mAreaList.add(item1);

        ArrayList<SelectWithItem> items = new ArrayList<>();
        items.add(new SelectWithItem(mOfficeAreaStr,
                mContext.getString(R.string.square),
                InputType.TYPE_CLASS_NUMBER, 6));
        SelectItem item2 = new SelectItem("其他", 1, ((1 == mOfficeArea)), items);
        mAreaList.add(item2);
    }

    /**
     * Same layout as getOfficeArea, built from the workshop state into the shared mAreaList.
     */
    private void getFactoryArea() {
        mAreaList = new ArrayList<>();
        SelectItem item1 = new SelectItem("按需分配", 0, ((mFactoryArea == 0)));
        mAreaList.add(item1);

        ArrayList<SelectWithItem> items = new ArrayList<>();
        items.add(new SelectWithItem(mFactoryAreaStr,
                mContext.getString(R.string.square),
                InputType.TYPE_CLASS_NUMBER, 6));
        SelectItem item2 = new SelectItem("其他", 1, ((1 == mFactoryArea)), items);
        mAreaList.add(item2);
    }

    /**
     * Same layout as getOfficeArea, built from the dormitory state into the shared mAreaList.
     */
    private void getDormiArea() {
        mAreaList = new ArrayList<>();
        SelectItem item1 = new SelectItem("按需分配", 0, ((mDormiArea == 0)));
        mAreaList.add(item1);

        ArrayList<SelectWithItem> items = new ArrayList<>();
        items.add(new SelectWithItem(mDormiAreaStr,
                mContext.getString(R.string.square),
                InputType.TYPE_CLASS_NUMBER, 6));
        SelectItem item2 = new SelectItem("其他", 1, ((1 == mDormiArea)), items);
        mAreaList.add(item2);
    }

    /**
     * Index 0 is negotiable and index 1 is a typed price. The unit chosen by house type matches
     * the label built in setData and in case 51.
     */
    private void getFactoryPrice() {
        mFactoryPriceList = new ArrayList<>();
        SelectItem item1 = new SelectItem("面议", 0, ((mFactoryPrice == 0)));
        mFactoryPriceList.add(item1);

        ArrayList<SelectWithItem> items = new ArrayList<>();
        if (mHouseModel.getHouseType() == 1) {
            items.add(new SelectWithItem(mFactoryPriceStr,
                    "元/㎡·月",
                    InputType.TYPE_CLASS_NUMBER, 6));
        } else {
            items.add(new SelectWithItem(mFactoryPriceStr,
                    mContext.getString(R.string.company_area),
                    InputType.TYPE_CLASS_NUMBER, 6));
        }
        SelectItem item2 = new SelectItem("其他", 1, ((1 == mFactoryPrice)), items);
        mFactoryPriceList.add(item2);
    }

    @Override
    public void onEventMainThread(Object event) {
        // Any event, including ones that are not SelectItemEvent, marks the form as edited.
        super.onEventMainThread(event);
        mEdit = true;
        if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            List<SelectItem> items = selectItemEvent.getItems();
            switch (selectItemEvent.getTag()) {
                // Each field case first clears its label and state, so a result with no selected
                // item leaves the field empty. If several items are selected, the last one wins.
                // For example, choosing "其他" with 25 typed on house type 1 sets state 1,
                // mFactoryPriceStr "25", and a label of 25 followed by the per square metre per
                // month unit.
                case 51:
                    mTvFactoryPrice.setText("");
                    mFactoryPrice = -1;
                    mFactoryPriceStr = "";
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvFactoryPrice.setText(item.getTitle());
                            mFactoryPrice = item.getIndex();
                            if (mFactoryPrice == 1) {
                                mFactoryPriceStr = ((SelectWithItem) item.getWithItems().get(0)).getNum();
                                mTvFactoryPrice.setText(mFactoryPriceStr + (mHouseModel.getHouseType() == 1 ? "元/㎡·月" : mContext.getString(R.string.company_area)));
                            }
                        }
                    }
                    break;
                // Office area: the custom number is read from the first SelectWithItem of the
                // selected "其他" entry.
                case 52:
                    mTvOfficeArea.setText("");
                    mOfficeArea = -1;
                    mOfficeAreaStr = "";
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvOfficeArea.setText(item.getTitle());
                            mOfficeArea = item.getIndex();
                            if (mOfficeArea == 1) {
                                mOfficeAreaStr = ((SelectWithItem) item.getWithItems().get(0)).getNum();
                                mTvOfficeArea.setText(mOfficeAreaStr + mContext.getString(R.string.square));
                            }
                        }
                    }
                    break;
                // Dormitory area, handled the same way as the office case.
                case 53:
                    mTvDormitoryArea.setText("");
                    mDormiArea = -1;
                    mDormiAreaStr = "";
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvDormitoryArea.setText(item.getTitle());
                            mDormiArea = item.getIndex();
                            if (mDormiArea == 1) {
                                mDormiAreaStr = ((SelectWithItem) item.getWithItems().get(0)).getNum();
                                mTvDormitoryArea.setText(mDormiAreaStr + mContext.getString(R.string.square));
                            }
                        }
                    }
                    break;
                // Workshop area, handled the same way as the office case.
                case 54:
                    mTvFactoryPlace.setText("");
                    mFactoryArea = -1;
                    mFactoryAreaStr = "";
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvFactoryPlace.setText(item.getTitle());
                            mFactoryArea = item.getIndex();
                            if (mFactoryArea == 1) {
                                mFactoryAreaStr = ((SelectWithItem) item.getWithItems().get(0)).getNum();
                                mTvFactoryPlace.setText(mFactoryAreaStr + mContext.getString(R.string.square));
                            }
                        }
                    }
                    break;
                // The zero-based index i becomes the stored value i + 1. With nothing selected,
                // both fields stay at -1.
                case 55:
                    mRefectory = -1;
                    mRefectoryIndex = -1;
                    mTvRefectory.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvRefectory.setText(item.getTitle());
                            mRefectory = item.getIndex();
                            mRefectoryIndex = mRefectory + 1;
                        }
                    }
                    break;
                // Reads both typed values by position rather than by selection, then rebuilds the
                // label exactly as setData does.
                case 56:
                    elevator_count = ((SelectWithItem) items.get(0).getWithItems().get(0)).getNum();
                    elevator_weight = ((SelectWithItem) items.get(1).getWithItems().get(0)).getNum();
                    String count = elevator_count != null && !StringUtils.isEmpty(elevator_count) ? elevator_count + mContext.getString(R.string.disc_entering_part_ridge) : "";
                    String weight = elevator_weight == null || StringUtils.isEmpty(elevator_weight) ? "" : " " + "每部载重" + elevator_weight + mContext.getString(R.string.disc_entering_ton);
                    mTvElevatorConfig.setText(count + weight);
                    break;
                // Fire control uses the same index-plus-one mapping as the canteen case.
                case 57:
                    mFireControl = -1;
                    mFireControlIndex = -1;
                    mTvFireControl.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvFireControl.setText(item.getTitle());
                            mFireControl = item.getIndex();
                            mFireControlIndex = mFireControl + 1;
                        }
                    }
                    break;
                // Applicable industry uses the same index-plus-one mapping.
                case 58:
                    mApplicableIndustry = -1;
                    mApplicableIndustryIndex = -1;
                    mTvApplicableIndustry.setText("");
                    for (SelectItem item : items) {
                        if (item.isSelect()) {
                            mTvApplicableIndustry.setText(item.getTitle());
                            mApplicableIndustry = item.getIndex();
                            mApplicableIndustryIndex = mApplicableIndustry + 1;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows a confirmation dialog before sending. Cancel logs the "save" or "send" event chosen by
     * the model status, where 1 means save. Check sends an update when newFactory is false and a
     * new save when it is true, each behind its own permission test. A denied permission returns
     * early and leaves the dialog open. Both callers in this class pass true.
     */
    void upload(final String msg, final boolean newFactory) {
        final ConfirmDialog diaLog = new ConfirmDialog(mContext, msg, "取消", "确定");
        diaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void Cancel(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "cancel");
                if (mHouseModel.getStatus() == 1) {//status为其他数字时则是发布
                    analytics.trackEvent(mContext, "Release_save_inf", map);
                } else {
                    analytics.trackEvent(mContext, "Release_send_inf", map);
                }
                diaLog.dismiss();
            }

            @Override
            public void Check(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "save");
                if (!newFactory) {//编辑状态
                    if (PermissionUtils.isDenied(mContext, PermissionUtils.PERMISSION_SAVE))
                        return;
                    HouseApi.updateHouse(getPhoneState(), mHouseModel, postHouse());
                    analytics.trackEvent(mContext, "Release_save_inf", map);
                } else {
                    if (PermissionUtils.isDenied(mContext, PermissionUtils.PERMISSION_SEND))
                        return;
                    HouseApi.saveHouse(getPhoneState(), mHouseModel, postHouse());
                    analytics.trackEvent(mContext, "Release_send_inf", map);
                }
                diaLog.dismiss();
            }
        });
        diaLog.showDialog();
    }

    /**
     * Builds a new subscriber for each request. On a successful body it sets the release flag on
     * BaseApplication, posts a sticky HouseSavedEvent so subscribers that register later still
     * receive it, and finishes the activity. The server message is shown as a toast whether or not
     * the body reports success.
     */
    private BeanSubscriber postHouse() {
        return new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    BaseApplication.instance.setClaseRelease(true);
                    EventBus.getDefault().postSticky(new HouseSavedEvent());
                    getActivity().finish();
                }
                ToastUtils.showToast(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailures(NonoException useCaseException) {
                // Transport and use-case failures are handed to LogUtils.handleException, and the
                // activity stays open.
                LogUtils.handleException(mContext, useCaseException);
            }
        };
    }

}
