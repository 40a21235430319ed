/*
 * Runs the second step of a form that publishes or edits a factory listing. It takes a
 * ReqSaveHouse from the fragment arguments, shows and edits its size, price, description and
 * optional facility fields, and sends it through ApiService. When the house already has an id, the
 * form is prefilled from it and saving goes straight to saveHouse. Otherwise it is a new listing,
 * released after a confirmation, or after a points prompt when the free release count is used up.
 * Choice fields open SelectItemFragment with a tag from 51 to 58, and the picked items come back
 * through onEventMainThread as a SelectItemEvent with that tag, which updates the label and the
 * matching choice, index and value fields that submitHouse later writes into the house.
 */
package com.quanotor.netstore.factory;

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

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.NumberUtils;
import com.quanotor.module_base.utils.PriceFormatter;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqSaveHouse;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.util.LimitChecker;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiService;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ReleaseFactoryStepTwoFragment extends BaseFragment implements View.OnClickListener {

    private ImageView arrowIcon;
    private TextView nextButton;
    private TextView factoryPriceView, officeAreaView, dormitoryAreaView, factoryPlaceView, refectoryView, elevatorView, fireControlView, applicableIndustryView;
    private EditTextFont totalAreaEdit, explainEdit, floorLengthEdit, floorWidthEdit, powerEdit;
    private ScrollView scrollView;

    /**
     * Tracks whether the extra block ll_more is expanded; it starts collapsed and is flipped by
     * the ll_show_more click handler together with the arrow icon.
     */
    private boolean moreShown = false;
    /**
     * Item lists handed to SelectItemFragment; each is rebuilt on every open, so its selected
     * flags reflect the current choice fields. areaItems is shared by the office, dormitory and
     * workshop pickers, and only the last built list is held.
     */
    private ArrayList<SelectItem> priceItems, areaItems, refectoryItems, elevatorItems, fireControlItems, industryItems;
    /**
     * Price choice as the picker index: -1 means nothing chosen, 0 the negotiable item and 1 the
     * custom amount held in priceValue.
     */
    private int priceChoice = -1;
    /**
     * Bare number of the custom price without its unit suffix; it is what submitHouse sends as the
     * new price when the label is not the negotiable text.
     */
    private String priceValue = "";
    /**
     * Area choices follow the same scheme as the price: -1 unset, 0 the on-demand item, 1 a custom
     * number kept in the paired value string.
     */
    private int officeAreaChoice = -1;
    private String officeAreaValue = "";
    private int dormitoryAreaChoice = -1;
    private String dormitoryAreaValue = "";
    private int factoryPlaceChoice = -1;
    private String factoryPlaceValue = "";
    /**
     * Elevator count and per-elevator load as typed in the elevator picker; null or empty means
     * not given, and both are sent as null in that case.
     */
    private String elevatorConfig;
    private String loadWeight;
    /**
     * Zero-based positions of the chosen item in the refectory, fire control and industry lists,
     * -1 when none; they only drive the selected flags in the build methods.
     */
    private int dinnerIndex = -1, firefightingIndex = -1, industryIndex = -1;
    /**
     * Server codes for the same three fields, one more than the matching index (index 1 gives code
     * 2); fillHouseData treats 0 and -1 from the server as not set.
     */
    private int firefightingChoice;
    private int industryChoice;
    private int dinnerChoice;
    /**
     * Listing being edited; it arrives in the arguments and submitHouse writes the form values
     * back into this same object before sending it.
     */
    private ReqSaveHouse house;

    /**
     * Set by any text change in the five edit fields and by every event reaching
     * onEventMainThread; the back handler uses it to decide whether to ask before leaving.
     */
    private boolean edited = false;
    /**
     * Count taken from the release_number argument, defaulting to 0; a value of 0 or less,
     * together with the user's release limit, triggers the points prompt in submitHouse.
     */
    private int releaseNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_release_factory_next;
    }

    @Override
    protected void initViews() {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Marks the labels of the three fields that submitHouse requires: total area, price and
        // description.
        TextStyleUtils.markRequired((TextView) findViewById(R.id.tv_total_area), 3);
        TextStyleUtils.markRequired((TextView) findViewById(R.id.tv_factory_price), 4);
        TextStyleUtils.markRequired((TextView) findViewById(R.id.tv_factory_explain), 4);

        nextButton = (TextView) findViewById(R.id.tv_next);
        arrowIcon = (ImageView) findViewById(R.id.iv_type);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        totalAreaEdit = (EditTextFont) findViewById(R.id.et_total_area);
        factoryPriceView = (TextView) findViewById(R.id.tv_factory_price_choose);
        explainEdit = (EditTextFont) findViewById(R.id.et_factory_explain);
        floorLengthEdit = (EditTextFont) findViewById(R.id.et_floor_length);
        floorWidthEdit = (EditTextFont) findViewById(R.id.et_floor_width);
        officeAreaView = (TextView) findViewById(R.id.tv_office_area_choose);
        dormitoryAreaView = (TextView) findViewById(R.id.tv_dormitory_area_choose);
        factoryPlaceView = (TextView) findViewById(R.id.tv_factory_place_choose);
        powerEdit = (EditTextFont) findViewById(R.id.et_power_distribution);
        refectoryView = (TextView) findViewById(R.id.tv_refectory_choose);
        elevatorView = (TextView) findViewById(R.id.tv_elevator_configuration_choose);
        fireControlView = (TextView) findViewById(R.id.tv_fire_control_choose);
        applicableIndustryView = (TextView) findViewById(R.id.tv_applicable_industry_choose);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setTitle("发布信息");

        // The caller must supply both a house and the fragment arguments; getArguments() is
        // dereferenced directly, so starting this fragment without arguments fails here.
        house = (ReqSaveHouse) getArguments().getSerializable("house");
        releaseNumber = getArguments().getInt("release_number", 0);

        assert house != null;
        // An existing house id selects edit mode: the button reads as save and the form is filled
        // from the server values; a new house only gets the publish label.
        if (!StringUtils.isEmpty(house.getHouseId())) {
            nextButton.setText("保存");
            fillHouseData();
        } else {
            nextButton.setText("发布");
        }

        // Posting defers the scroll until the view hierarchy has been laid out, so the form opens
        // at its top even after fillHouseData has filled the long fields.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Maps server values onto labels and choice fields so that the pickers later open with the
     * right item selected and submitHouse can send the same values back unchanged.
     */
    private void fillHouseData() {

        // NumberUtils.parseNumber normalises the stored size before display; String.valueOf turns
        // whatever it returns into the edit text content.
        totalAreaEdit.setText(String.valueOf(NumberUtils.parseNumber(house.getHouseSize())));

        // An empty price, "0" or "-1" all show as negotiable with choice 0; submitHouse writes "0"
        // for that case, so a saved negotiable price comes back here as negotiable.
        if (TextUtils.isEmpty(house.getNewPrice()) || TextUtils.equals("0", house.getNewPrice()) || TextUtils.equals("-1", house.getNewPrice())) {
            factoryPriceView.setText("面议");
            priceChoice = 0;
        } else {
            priceValue = PriceFormatter.format(house.getNewPrice());
            // The unit depends on house type: type 1 uses the per square metre per month suffix,
            // any other type the company_area string. buildPriceItems and the tag 51 handler use
            // the same rule.
            factoryPriceView.setText(priceValue + (house.getHouseType() == 1 ? "元/㎡·月" : context.getString(R.string.company_area)));
            priceChoice = 1;
        }

        explainEdit.setText(house.getDescription());
        floorLengthEdit.setText(house.getLen() == null ? null : house.getLen());
        floorWidthEdit.setText(house.getWide() == null ? null : house.getWide());

        // "-1.0" or empty means no office area, leaving choice -1 and the label blank; "-2" or
        // "-2.0" is the on-demand code that submitHouse writes as "-2"; anything else is a custom
        // area shown with the square unit, for example "300" shows as 300 followed by that unit.
        if (!TextUtils.isEmpty(house.getWorkSize()) && !house.getWorkSize().equals("-1.0")) {
            if (house.getWorkSize().equals("-2.0") || house.getWorkSize().equals("-2")) {
                officeAreaView.setText("按需分配");
                officeAreaChoice = 0;
            } else {
                officeAreaValue = house.getWorkSize();
                officeAreaView.setText(house.getWorkSize() + context.getString(R.string.square));
                officeAreaChoice = 1;
            }
        }

        if (!TextUtils.isEmpty(house.getDormitorySize()) && !house.getDormitorySize().equals("-1.0")) {
            if (house.getDormitorySize().equals("-2.0") || house.getDormitorySize().equals("-2")) {
                dormitoryAreaView.setText("按需分配");
                dormitoryAreaChoice = 0;
            } else {
                dormitoryAreaValue = house.getDormitorySize();
                dormitoryAreaView.setText(dormitoryAreaValue + context.getString(R.string.square));
                dormitoryAreaChoice = 1;
            }
        }

        if (!TextUtils.isEmpty(house.getWorkShopSize()) && !house.getWorkShopSize().equals("-1.0")) {
            if (house.getWorkShopSize().equals("-2.0") || house.getWorkShopSize().equals("-2")) {
                factoryPlaceView.setText("按需分配");
                factoryPlaceChoice = 0;
            } else {
                factoryPlaceValue = house.getWorkShopSize();
                factoryPlaceView.setText(factoryPlaceValue + context.getString(R.string.square));
                factoryPlaceChoice = 1;
            }
        }

        powerEdit.setText(StringUtils.isEmpty(house.getPowerDistribution()) ? null : house.getPowerDistribution());

        // The dinner code is one-based: code 2 reads item 1 of the freshly built list, the second
        // option, and stores index 1. The list must be built first because refectoryItems may
        // still be null here. A code above the list size would throw.
        if (house.getDinner() != -1 && house.getDinner() != 0) {
            buildRefectoryItems();
            Logger.d("Dinner==" + house.getDinner());
            refectoryView.setText(refectoryItems.get(house.getDinner() - 1).getTitle());

            dinnerChoice = house.getDinner();
            dinnerIndex = dinnerChoice - 1;
        }

        if (!TextUtils.isEmpty(house.getElevator()))
            elevatorConfig = house.getElevator();
        if (!TextUtils.isEmpty(house.getWeight()))
            loadWeight = house.getWeight();
        // Builds the same summary text as the tag 56 handler: count 2 and load 3 give "2" plus the
        // ridge unit, then " 每部载重3" plus the ton unit; either part is dropped when its value is
        // empty.
        String first = (elevatorConfig == null || StringUtils.isEmpty(elevatorConfig)) ? "" : elevatorConfig + context.getString(R.string.disc_entering_part_ridge);
        String second = (loadWeight == null || StringUtils.isEmpty(loadWeight)) ? "" : " 每部载重" + loadWeight + context.getString(R.string.disc_entering_ton);
        elevatorView.setText(first + second);

        // Same one-based mapping as the dinner code, over the two-item fire control list, so only
        // codes 1 and 2 fit.
        if (house.getFirefighting() != -1 && house.getFirefighting() != 0) {
            buildFireControlItems();
            Logger.d("Dinner==" + house.getFirefighting());
            fireControlView.setText(fireControlItems.get(house.getFirefighting() - 1).getTitle());
            firefightingChoice = house.getFirefighting();
            firefightingIndex = firefightingChoice - 1;
        }

        // Industry codes run from 1 to 5 against the five-item industry list; the stored index is
        // the code minus one.
        if (house.getSpecialIndustry() != -1 && house.getSpecialIndustry() != 0) {
            buildIndustryItems();
            Logger.d("Dinner==" + house.getSpecialIndustry());
            applicableIndustryView.setText(industryItems.get(house.getSpecialIndustry() - 1).getTitle());
            industryChoice = house.getSpecialIndustry();
            industryIndex = industryChoice - 1;
        }

    }

    @Override
    protected void bindListeners() {

        // Every clickable view shares this fragment's onClick, which branches on the view id.
        findViewById(R.id.ll_show_more).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        factoryPriceView.setOnClickListener(this);
        officeAreaView.setOnClickListener(this);
        dormitoryAreaView.setOnClickListener(this);
        factoryPlaceView.setOnClickListener(this);
        refectoryView.setOnClickListener(this);
        elevatorView.setOnClickListener(this);
        fireControlView.setOnClickListener(this);
        applicableIndustryView.setOnClickListener(this);

        // The five watchers only raise the edited flag; text set by fillHouseData before these
        // watchers are attached does not count as an edit.
        totalAreaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        powerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        floorWidthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        floorLengthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        explainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // With unsaved changes the dialog offers abandon on the left, which closes the host
        // activity, and keep editing on the right, which only closes the dialog.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edited) {
                    final ConfirmDialog dialog = new ConfirmDialog(context, getString(R.string.cancel_edit_hint), getString(R.string.abandon), getString(R.string.edit));
                    dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftClick(View view) {
                            dialog.dismiss();
                            getActivity().finish();
                        }

                        @Override
                        public void onRightClick(View view) {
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
    public void onClick(View v) {

        // Each picker branch rebuilds its list from the current fields, then opens
        // SelectItemFragment with a tag, a title and the list. The result returns as a
        // SelectItemEvent carrying the same tag, handled in onEventMainThread.
        if (v.getId() == R.id.tv_factory_price_choose) {
            buildPriceItems();
            Bundle bundle = new Bundle();
            // hasOther is set only for the price and area pickers, whose second item carries a
            // number field.
            bundle.putBoolean("hasOther", true);
            bundle.putInt(SelectItemFragment.EXTRA_TAG, 51);
            bundle.putParcelableArrayList("list", priceItems);
            bundle.putString("title", "厂房价格");
            startFragment(SelectItemFragment.class, bundle);

        } else if (v.getId() == R.id.tv_office_area_choose) {
            buildOfficeAreaItems();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasOther", true);
            bundle.putInt(SelectItemFragment.EXTRA_TAG, 52);
            bundle.putParcelableArrayList("list", areaItems);
            bundle.putString("title", "办公面积");
            startFragment(SelectItemFragment.class, bundle);

        } else if (v.getId() == R.id.tv_dormitory_area_choose) {
            buildDormitoryAreaItems();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasOther", true);
            bundle.putInt(SelectItemFragment.EXTRA_TAG, 53);
            bundle.putParcelableArrayList("list", areaItems);
            bundle.putString("title", "宿舍面积");
            startFragment(SelectItemFragment.class, bundle);

        } else if (v.getId() == R.id.tv_factory_place_choose) {
            buildFactoryPlaceItems();
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasOther", true);
            bundle.putInt(SelectItemFragment.EXTRA_TAG, 54);
            // The office, dormitory and workshop pickers all pass areaItems, so the matching build
            // method must run right before, or the list of another field would be shown.
            bundle.putParcelableArrayList("list", areaItems);
            bundle.putString("title", "厂房面积");
            startFragment(SelectItemFragment.class, bundle);

        } else if (v.getId() == R.id.tv_refectory_choose) {
            buildRefectoryItems();
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemFragment.EXTRA_TAG, 55);
            bundle.putParcelableArrayList("list", refectoryItems);
            bundle.putString("title", "食堂");
            startFragment(SelectItemFragment.class, bundle);

        } else if (v.getId() == R.id.tv_elevator_configuration_choose) {
            buildElevatorItems();
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemFragment.EXTRA_TAG, 56);
            // Only the elevator picker passes flag; its list holds two number-entry rows instead
            // of selectable options.
            bundle.putBoolean("flag", true);
            bundle.putParcelableArrayList("list", elevatorItems);
            bundle.putString("title", "电梯配置");
            startFragment(SelectItemFragment.class, bundle);

        } else if (v.getId() == R.id.tv_fire_control_choose) {
            buildFireControlItems();
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemFragment.EXTRA_TAG, 57);
            bundle.putParcelableArrayList("list", fireControlItems);
            bundle.putString("title", "消防");
            startFragment(SelectItemFragment.class, bundle);

        } else if (v.getId() == R.id.tv_applicable_industry_choose) {
            buildIndustryItems();
            Bundle bundle = new Bundle();
            bundle.putInt(SelectItemFragment.EXTRA_TAG, 58);
            bundle.putParcelableArrayList("list", industryItems);
            bundle.putString("title", "适合行业");
            startFragment(SelectItemFragment.class, bundle);

        } else if (v.getId() == R.id.ll_show_more) {
            analytics.onEvent(context, "Click_info_more");
            if (moreShown) {
                moreShown = false;
                arrowIcon.setImageResource(R.drawable.down_gray_arrow);
                findViewById(R.id.ll_more).setVisibility(View.GONE);
            } else {
                moreShown = true;
                arrowIcon.setImageResource(R.drawable.up_gray_arrow);
                findViewById(R.id.ll_more).setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.tv_next && !ClickUtils.isFastDoubleClick()) {
            submitHouse();
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failing check with a toast; only
     * when all checks pass does it reach the release or save request.
     */
    private void submitHouse() {

        String totalArea = totalAreaEdit.getText().toString().trim();
        String explain = explainEdit.getText().toString().trim();
        String floorLength = floorLengthEdit.getText().toString().trim();
        // The price comes from the label text, which is empty only when no price item is selected,
        // because the tag 51 handler clears it before applying the selection.
        String price = factoryPriceView.getText().toString().trim();
        String floorWidth = floorWidthEdit.getText().toString().trim();
        String power = powerEdit.getText().toString().trim();

        if (StringUtils.isEmpty(totalArea)) {
            ToastUtils.show(context, "请填写总面积");
            totalAreaEdit.requestFocus();

        } else if (StringUtils.isEmpty(explain)) {
            ToastUtils.show(context, "请填写厂房概况");
            explainEdit.requestFocus();

        } else if (StringUtils.isEmpty(price)) {
            ToastUtils.show(context, "请填写厂房价格");
            factoryPriceView.requestFocus();

        } else {

            // A new house, one with no id, gets status 2 before it is sent; an existing house
            // keeps its status.
            if (TextUtils.isEmpty(house.getHouseId())) {

                if (TextUtils.isEmpty(house.getHouseId())) {
                    house.setStatus(2);
                } else {
                    house.setStatus(1);
                }
            }

            house.setHouseSize(totalArea);
            // Negotiable is stored as "0"; a custom price sends priceValue, the bare number
            // without the unit that the label shows.
            house.setNewPrice(price.equals("面议") ? "0" : priceValue);
            house.setDescription(explain);

            // A length or width of exactly "0" is blocked, while empty fields are allowed and sent
            // as null. Fields written into house before this point stay written, and the next
            // submit overwrites them.
            if (floorLength.equals("0")) {
                ToastUtils.showWarning(context, "请完善楼层长度");
            } else if (floorWidth.equals("0")) {
                ToastUtils.showWarning(context, "请完善楼层宽度");
            } else {

                house.setLen(StringUtils.isEmpty(floorLength) ? null : floorLength);
                house.setWide(StringUtils.isEmpty(floorWidth) ? null : floorWidth);
                // Each area is null when its label is blank, "-2" when the label reads on demand,
                // and otherwise the stored number, for example "300". fillHouseData reads these
                // same codes back.
                house.setWorkSize(StringUtils.isEmpty(officeAreaView.getText().toString().trim()) ? null : officeAreaView.getText().toString().trim().equals("按需分配") ? "-2" : officeAreaValue);
                house.setDormitorySize(StringUtils.isEmpty(dormitoryAreaView.getText().toString().trim()) ? null : dormitoryAreaView.getText().toString().trim().equals("按需分配") ? "-2" : dormitoryAreaValue);
                house.setWorkShopSize(StringUtils.isEmpty(factoryPlaceView.getText().toString().trim()) ? null : factoryPlaceView.getText().toString().trim().equals("按需分配") ? "-2" : factoryPlaceValue);
                // A power value of exactly "0" is rejected, while an empty value passes and is
                // sent as an empty string.
                if (power.equals("0")) {
                    ToastUtils.showWarning(context, "请输入正确配电额度");
                } else {
                    house.setPowerDistribution(power);
                    // The facility codes go out as held: one-based when a choice was made, -1
                    // after a picker returned nothing selected.
                    house.setDinner(dinnerChoice);
                    house.setElevator(StringUtils.isEmpty(elevatorConfig) ? null : elevatorConfig);
                    house.setWeight(StringUtils.isEmpty(loadWeight) ? null : loadWeight);
                    house.setFirefighting(firefightingChoice);
                    house.setSpecialIndustry(industryChoice);

                    HashMap<String, String> map = new HashMap<>();
                    // A new listing logs its main values to analytics, then either asks for points
                    // or asks for a normal publish confirmation; an existing one saves immediately
                    // without a dialog.
                    if (StringUtils.isEmpty(house.getHouseId())) {
                        map.put("addImage", house.getImageList().toString());
                        map.put("totalArea", house.getHouseSize());
                        map.put("price", house.getNewPrice());
                        map.put("summary", house.getDescription());
                        map.put("floor", String.valueOf(house.getFloor()));
                        analytics.onEvent(context, "Click_info_release", map);

                        // With no releases left for a limited user, confirming the points dialog
                        // calls releaseHouse directly and skips showConfirmDialog and its
                        // LimitChecker step.
                        if (releaseNumber <= 0 && UserPrefs.isReleaseLimited(context)) {
                            final ConfirmDialog dialog = new ConfirmDialog(context, "你今天免费发布次数已用完，是否花30积分发布房源");
                            dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onLeftClick(View view) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("state", "Cancel");
                                    analytics.onEvent(context, "Housing_release_more", map);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(View view) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("state", "Check");
                                    analytics.onEvent(context, "Housing_release_more", map);
                                    ApiService.releaseHouse(getRequestOwner(), house, createSaveCallback());
                                    dialog.dismiss();
                                }
                            });
                            dialog.showDialog();
                        } else {
                            showConfirmDialog("此房源发布到网店，客户将会看到，确定发布？", true);
                        }
                    } else {
                        analytics.onEvent(context, "Edit_save_button");
                        if (TextUtils.isEmpty(house.getHouseId())) {
                            showConfirmDialog("此房源只保存，在我的房源可见，确定不发布到网站？", true);
                        } else {
                            ApiService.saveHouse(getRequestOwner(), house, createSaveCallback());
                            map.put("state", "save");
                            analytics.onEvent(context, "Release_send_inf", map);
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds two fixed rows in the order count, then load, each with one decimal number field
     * prefilled with the current value; the tag 56 handler reads them back by position 0 and 1, so
     * this order must stay.
     */
    private void buildElevatorItems() {

        elevatorItems = new ArrayList<>();

        ArrayList<SelectWithItem> withItems = new ArrayList<>();
        withItems.add(new SelectWithItem(elevatorConfig, context.getString(R.string.disc_entering_part_ridge), (InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER), 2));

        ArrayList<SelectWithItem> weightItems = new ArrayList<>();
        weightItems.add(new SelectWithItem(loadWeight, context.getString(R.string.disc_entering_ton), (InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER), 4));

        elevatorItems.add(new SelectItem("电梯数量", withItems));
        elevatorItems.add(new SelectItem("电梯载重（单部电梯）", weightItems));
    }

    /**
     * Each item's index equals its position, and the stored industryIndex marks the selected one;
     * the code sent to the server is that index plus one.
     */
    private void buildIndustryItems() {
        industryItems = new ArrayList<>();
        SelectItem i0 = new SelectItem("电镀", 0, industryIndex == 0);
        SelectItem i1 = new SelectItem("线路板", 1, 1 == industryIndex);
        SelectItem i2 = new SelectItem("化工", 2, 2 == industryIndex);
        SelectItem i3 = new SelectItem("物流仓库", 3, 3 == industryIndex);
        SelectItem i4 = new SelectItem("其它", 4, 4 == industryIndex);
        industryItems.add(i0);
        industryItems.add(i1);
        industryItems.add(i2);
        industryItems.add(i3);
        industryItems.add(i4);
    }

    private void buildFireControlItems() {
        fireControlItems = new ArrayList<>();
        SelectItem i0 = new SelectItem("有", 0, firefightingIndex == 0);
        SelectItem i1 = new SelectItem("无", 1, 1 == firefightingIndex);
        fireControlItems.add(i0);
        fireControlItems.add(i1);
    }

    /**
     * Three refectory options at positions 0 to 2, giving dinner codes 1 to 3.
     */
    private void buildRefectoryItems() {
        refectoryItems = new ArrayList<>();
        SelectItem i0 = new SelectItem("公有", 0, dinnerIndex == 0);
        SelectItem i1 = new SelectItem("私有", 1, 1 == dinnerIndex);
        SelectItem i2 = new SelectItem("无", 2, 2 == dinnerIndex);
        refectoryItems.add(i0);
        refectoryItems.add(i1);
        refectoryItems.add(i2);
    }

    /**
     * Index 0 is the on-demand option and index 1 the custom option with one whole number field of
     * the square unit, prefilled with the last value. These indices match the values of
     * officeAreaChoice.
     */
    private void buildOfficeAreaItems() {

        areaItems = new ArrayList<>();

        SelectItem i0 = new SelectItem("按需分配", 0, officeAreaChoice == 0);
        areaItems.add(i0);

        ArrayList<SelectWithItem> withItems1 = new ArrayList<>();
        withItems1.add(new SelectWithItem(officeAreaValue, context.getString(R.string.square), InputType.TYPE_CLASS_NUMBER, 6));
        SelectItem i1 = new SelectItem("其他", 1, 1 == officeAreaChoice, withItems1);

        areaItems.add(i1);

    }

    private void buildFactoryPlaceItems() {

        areaItems = new ArrayList<>();

        SelectItem i0 = new SelectItem("按需分配", 0, factoryPlaceChoice == 0);
        areaItems.add(i0);

        ArrayList<SelectWithItem> withItems1 = new ArrayList<>();
        withItems1.add(new SelectWithItem(factoryPlaceValue, context.getString(R.string.square), InputType.TYPE_CLASS_NUMBER, 6));
        SelectItem i1 = new SelectItem("其他", 1, 1 == factoryPlaceChoice, withItems1);

        areaItems.add(i1);

    }

    private void buildDormitoryAreaItems() {

        areaItems = new ArrayList<>();

        SelectItem i0 = new SelectItem("按需分配", 0, dormitoryAreaChoice == 0);
        areaItems.add(i0);

        ArrayList<SelectWithItem> withItems1 = new ArrayList<>();
        withItems1.add(new SelectWithItem(dormitoryAreaValue, context.getString(R.string.square), InputType.TYPE_CLASS_NUMBER, 6));
        SelectItem i1 = new SelectItem("其他", 1, 1 == dormitoryAreaChoice, withItems1);

        areaItems.add(i1);

    }

    /**
     * Mirrors the area lists with the negotiable option at index 0; the custom field's unit
     * follows the same house type rule as the price label.
     */
    private void buildPriceItems() {

        priceItems = new ArrayList<>();
        SelectItem i0 = new SelectItem("面议", 0, priceChoice == 0);
        priceItems.add(i0);

        ArrayList<SelectWithItem> withItems = new ArrayList<>();
        if (house.getHouseType() == 1)
            withItems.add(new SelectWithItem(priceValue, "元/㎡·月", InputType.TYPE_CLASS_NUMBER, 6));
        else
            withItems.add(new SelectWithItem(priceValue, context.getString(R.string.company_area), InputType.TYPE_CLASS_NUMBER, 6));
        SelectItem i1 = new SelectItem("其他", 1, 1 == priceChoice, withItems);

        priceItems.add(i1);
    }

    /**
     * Every event delivered here sets edited, including ones that are not selection results; the
     * rest only reacts to a SelectItemEvent and branches on the tag set in onClick.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        edited = true;
        if (event instanceof SelectItemEvent) {
            SelectItemEvent e = (SelectItemEvent) event;
            List<SelectItem> items = e.getItems();
            switch (e.getTag()) {
                // Each single-choice case first clears label, choice and value, then applies the
                // selected item. With none selected the field ends empty with choice -1, and that
                // empty label later fails the price check in submitHouse.
                case 51:
                    factoryPriceView.setText("");
                    priceChoice = -1;
                    priceValue = "";
                    for (SelectItem i : items) {
                        if (i.isSelect()) {
                            factoryPriceView.setText(i.getTitle());
                            priceChoice = i.getIndex();
                            // For the custom item the label becomes number plus unit: entering 25
                            // on a type 1 house gives "25元/㎡·月" and priceValue "25".
                            if (priceChoice == 1) {
                                priceValue = ((SelectWithItem) i.getWithItems().get(0)).getNum();
                                factoryPriceView.setText(priceValue + (house.getHouseType() == 1 ? "元/㎡·月" : context.getString(R.string.company_area)));
                            }
                        }
                    }
                    break;

                case 52:
                    officeAreaView.setText("");
                    officeAreaChoice = -1;
                    officeAreaValue = "";
                    for (SelectItem i : items) {
                        if (i.isSelect()) {
                            officeAreaView.setText(i.getTitle());
                            officeAreaChoice = i.getIndex();
                            if (officeAreaChoice == 1) {
                                officeAreaValue = ((SelectWithItem) i.getWithItems().get(0)).getNum();
                                officeAreaView.setText(officeAreaValue + context.getString(R.string.square));
                            }
                        }
                    }
                    break;

                case 53:
                    dormitoryAreaView.setText("");
                    dormitoryAreaChoice = -1;
                    dormitoryAreaValue = "";
                    for (SelectItem i : items) {
                        if (i.isSelect()) {
                            dormitoryAreaView.setText(i.getTitle());
                            dormitoryAreaChoice = i.getIndex();
                            if (dormitoryAreaChoice == 1) {
                                dormitoryAreaValue = ((SelectWithItem) i.getWithItems().get(0)).getNum();
                                dormitoryAreaView.setText(dormitoryAreaValue + context.getString(R.string.square));
                            }
                        }
                    }
                    break;

                case 54:
                    factoryPlaceView.setText("");
                    factoryPlaceChoice = -1;
                    factoryPlaceValue = "";
                    for (SelectItem i : items) {
                        if (i.isSelect()) {
                            factoryPlaceView.setText(i.getTitle());
                            factoryPlaceChoice = i.getIndex();
                            if (factoryPlaceChoice == 1) {
                                factoryPlaceValue = ((SelectWithItem) i.getWithItems().get(0)).getNum();
                                factoryPlaceView.setText(factoryPlaceValue + context.getString(R.string.square));
                            }
                        }
                    }
                    break;

                // The picked position becomes the index and the code is one more, so choosing
                // position 2 gives dinnerIndex 2 and dinnerChoice 3. Nothing selected leaves both
                // at -1.
                case 55:
                    dinnerIndex = -1;
                    dinnerChoice = -1;
                    refectoryView.setText("");
                    for (SelectItem i : items) {
                        if (i.isSelect()) {
                            refectoryView.setText(i.getTitle());
                            dinnerIndex = i.getIndex();
                            dinnerChoice = dinnerIndex + 1;
                        }
                    }
                    break;

                // The elevator rows are not selectable, so both numbers are always read by
                // position and replace the old values even when empty; the label is rebuilt with
                // the same format as fillHouseData.
                case 56:
                    elevatorConfig = ((SelectWithItem) items.get(0).getWithItems().get(0)).getNum();
                    loadWeight = ((SelectWithItem) items.get(1).getWithItems().get(0)).getNum();

                    String first = (elevatorConfig == null || StringUtils.isEmpty(elevatorConfig)) ? "" : elevatorConfig + context.getString(R.string.disc_entering_part_ridge);
                    String second = (loadWeight == null || StringUtils.isEmpty(loadWeight)) ? "" : " 每部载重" + loadWeight + context.getString(R.string.disc_entering_ton);
                    elevatorView.setText(first + second);

                    break;

                case 57:
                    firefightingIndex = -1;
                    firefightingChoice = -1;
                    fireControlView.setText("");
                    for (SelectItem i : items) {
                        if (i.isSelect()) {
                            fireControlView.setText(i.getTitle());
                            firefightingIndex = i.getIndex();
                            firefightingChoice = firefightingIndex + 1;
                        }
                    }
                    break;

                case 58:
                    industryIndex = -1;
                    industryChoice = -1;
                    applicableIndustryView.setText("");
                    for (SelectItem i : items) {
                        if (i.isSelect()) {
                            applicableIndustryView.setText(i.getTitle());
                            industryIndex = i.getIndex();
                            industryChoice = industryIndex + 1;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The left button logs a cancel event named by house status; the right button checks the
     * relevant limit and sends the house. When the limit applies, it returns early and leaves the
     * dialog open.
     */
    void showConfirmDialog(String msg, final boolean publish) {

        final ConfirmDialog dialog = new ConfirmDialog(context, msg, "取消", "确定");
        dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "cancel");
                if (house.getStatus() == 1) {
                    analytics.onEvent(context, "Release_save_inf", map);
                } else {
                    analytics.onEvent(context, "Release_send_inf", map);
                }
                dialog.dismiss();
            }

            @Override
            public void onRightClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "save");
                if (!publish) {
                    // LimitChecker is asked with the kind of action being taken; on a restricted
                    // result nothing is sent and no analytics event fires.
                    if (LimitChecker.isRestricted(context, LimitChecker.SAVE_HOUSE)) return;
                    ApiService.saveHouse(getRequestOwner(), house, createSaveCallback());
                    analytics.onEvent(context, "Release_save_inf", map);
                } else {
                    if (LimitChecker.isRestricted(context, LimitChecker.RELEASE_HOUSE)) return;

                    ApiService.releaseHouse(getRequestOwner(), house, createSaveCallback());
                    analytics.onEvent(context, "Release_send_inf", map);
                }
                dialog.dismiss();
            }
        });
        dialog.showDialog();

    }

    /**
     * A fresh callback is made per request. The server message is shown whether or not the body
     * reports success, so a failure leaves the form open with the returned message.
     */
    private ResponseCallback<Data> createSaveCallback() {
        return new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // On success the refresh flag and a sticky RefreshEvent let house lists refresh,
                // even if their subscribers register after this activity has finished.
                if (response.body().isSuccess()) {
                    UserPrefs.setNeedRefreshHouse(context, true);
                    EventBus.getDefault().postSticky(new RefreshEvent());
                    getActivity().finish();
                }
                ToastUtils.show(context, response.body().getMsg(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(NonoException e) {
                // Network or server errors are only logged here; the form stays open, and its
                // values remain written into house.
                Logger.d(e.getDisplayMessage());

            }
        };
    }
}
