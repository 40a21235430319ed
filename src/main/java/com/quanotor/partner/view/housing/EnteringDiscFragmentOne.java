/*
 * Runs the first step of a form for entering or editing a factory listing: it fills the on-screen
 * fields from one ResSearchDetail record, lets the user change them directly or through picker
 * screens, and writes them back. The record is shared with other screens through BaseApplication's
 * search-detail slot. onResume reads the record from that slot and redraws the fields, and onStop,
 * Next and Back write the typed values into it before storing it again. Picker screens are opened
 * with a numeric tag. Their answers come back as events, and onEventMainThread uses the same tag
 * to decide which field of the record to update. An existing listing is fetched from the server by
 * id. A new listing starts from a cached dictionary record or an empty record with house id "0",
 * and on Back it is saved to a per-user local file.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.LocationData;
import com.quanotor.partner.common_lib.ReqDetailFactory;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.event.EnteringDiscDeliveryEvent;
import com.quanotor.partner.event.EnteringFinishEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.mine.fragment.SelectLocationFragment;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import app.phone.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The fragment keeps no copy of the form apart from mDiscSource and the views, so the record in
 * BaseApplication must be updated before leaving the screen or typed text is lost.
 */
public class EnteringDiscFragmentOne extends BaseFragment {

    /**
     * Request code for the location permission request; onRequestPermissionsResult only acts on
     * results that carry this code.
     */
    private final int LOCATION_PERMISSION = 32320;
    protected EditText mEtSourceSpace;
    protected EditText mEtSourcePerArea;
    protected EditText mEtSourceLeastArea;
    protected EditText mEtSourceHeadHigh;
    protected TextView mLengthWidth;
    protected TextView mPillar;
    protected TextView mSource;
    protected TextView mFloor;
    protected TextView mDormitory;
    protected EditText mEtSourceArea;
    protected EditText mEtSourceName;
    protected TextView mTvSourceLocation;
    protected EditText mEtSourceHousePrice;
    private LinearLayout mLlAddressSelect;

    /**
     * The listing being edited. It is replaced from BaseApplication in every onResume, so picker
     * results and network data must be stored there to survive a return to this screen.
     */
    private ResSearchDetail mDiscSource;
    private TextView discPriceTitle;
    protected TextView mProperty;
    protected TextView mStructure;
    protected TextView mPushStatus;

    protected LinearLayout mLlDeliveryDate;
    protected TextView mTvDeliveryDate;

    private boolean byNet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entering_disc_one;
    }

    @Override
    protected void initView() {
        // The section heading is made bold through its Paint because it is a plain TextView with
        // no bold style of its own.
        TextView factorySituation = (TextView) findViewById(R.id.tv_factory_situation);
        factorySituation.getPaint().setFakeBoldText(true);
        mEtSourceName = (EditText) findViewById(R.id.et_entering_disc_name);
        mTvSourceLocation = (TextView) findViewById(R.id.tv_entering_location);

        mEtSourcePerArea = (EditText) findViewById(R.id.et_entering_per_area);
        mEtSourceArea = (EditText) findViewById(R.id.et_entering_house_area);
        discPriceTitle = (TextView) findViewById(R.id.tv_entering_house_price);
        mEtSourceHousePrice = (EditText) findViewById(R.id.et_entering_house_price);
        mEtSourceLeastArea = (EditText) findViewById(R.id.et_entering_least_area);
        mEtSourceHeadHigh = (EditText) findViewById(R.id.et_entering_head_high);
        mEtSourceSpace = (EditText) findViewById(R.id.et_entering_space);
        mTvDeliveryDate = (TextView) findViewById(R.id.tv_entering_date);

        mLlAddressSelect = (LinearLayout) findViewById(R.id.ll_entering_address_select);
        mLlDeliveryDate = (LinearLayout) findViewById(R.id.ll_entering_date_show);

        mStructure = (TextView) findViewById(R.id.tv_disc_entering_structure);
        mSource = (TextView) findViewById(R.id.tv_disc_entering_source);
        mPushStatus = (TextView) findViewById(R.id.tv_disc_entering_push_status);
        mLengthWidth = (TextView) findViewById(R.id.tv_disc_entering_length_width);
        mPillar = (TextView) findViewById(R.id.tv_disc_entering_pillar);
        mFloor = (TextView) findViewById(R.id.tv_entering_house_floor);
        mDormitory = (TextView) findViewById(R.id.tv_disc_entering_dormitory);
        mProperty = (TextView) findViewById(R.id.tv_disc_entering_equities);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.disc_entering);
        TextView discEnteringResourceTitle = (TextView) findViewById(R.id.tv_disc_entering_resource_title);
        // Each call highlights one character of a label; the index differs per label because each
        // label's text is laid out differently.
        ViewHelper.highlightCharAt(discEnteringResourceTitle, 2);
        TextView enteringDiscName = (TextView) findViewById(R.id.tv_entering_disc_name);
        ViewHelper.highlightCharAt(enteringDiscName, 4);
        TextView enteringLocationFlag = (TextView) findViewById(R.id.tv_entering_location_flag);
        ViewHelper.highlightCharAt(enteringLocationFlag, 2);
        TextView enteringHouseArea = (TextView) findViewById(R.id.tv_entering_house_area);
        ViewHelper.highlightCharAt(enteringHouseArea, 4);
        TextView tvEnteringHouseFloor = (TextView) findViewById(R.id.tv_entering_house_floor_title);
        ViewHelper.highlightCharAt(tvEnteringHouseFloor, 2);

        TextView tvDiscEnteringPushStatusTitle = (TextView) findViewById(R.id.tv_disc_entering_push_status_title);
        ViewHelper.highlightCharAt(tvDiscEnteringPushStatusTitle, 4);
        // Pan mode with a hidden initial keyboard keeps the layout size fixed and stops the
        // keyboard from opening when the form first shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A missing "disc_source_id" argument falls back to -1, which marks a new listing; any
        // other value is the id of a listing to fetch.
        long discSourceId = getArguments().getLong("disc_source_id", -1L);
        if (discSourceId != -1L) {
            // This skips a second fetch when the fragment already holds a record, for example when
            // initData runs again.
            if (mDiscSource == null) {
                showInitLoading();
                initDiscSource(String.valueOf(discSourceId));//请求厂房详情
            }
        } else {
            // Only the new-listing branch marks demand as loaded, and the Back handler relies on
            // that flag when it decides whether to save a local draft.
            BaseApplication.instance.setDemandLoaded(true);
            mDiscSource = RegionManager.getInstance().getCustomerDict();
            if (mDiscSource == null) {
                mDiscSource = new ResSearchDetail();
                // House id "0" marks an unsaved listing, which the Back handler checks before
                // writing the draft file.
                mDiscSource.setHouseId("0");
            }
        }
        // In the fetch branch mDiscSource may still be null here, so null is stored and onResume
        // skips initLayout until the response arrives and stores the real record.
        BaseApplication.instance.setSearchDetail(mDiscSource);
    }

    @Override
    protected void setListener() {


        findViewById(R.id.ll_disc_entering_push_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                // Each option carries the value it stands for, and the current value is
                // pre-checked by comparing it with the record. Tag 39 routes the answer to the
                // push-status case in onEventMainThread.
                list.add(new SelectItem("可推", 0, mDiscSource.getPushStatus() == 0));
                list.add(new SelectItem("不可推", 1, mDiscSource.getPushStatus() == 1));

                bundle.putInt(SelectItemFragment.TAG, 39);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "可推状态");
                go(SelectItemFragment.class, bundle);
            }
        });

        findViewById(R.id.ll_disc_entering_equities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                ArrayList<SelectWithItem> yearList = new ArrayList<>();
                // The years input is attached only to the option with value 0, so the answer for
                // that option carries a years value and the handler for tag 22 reads it from
                // getWithItems().
                yearList.add(new SelectWithItem(mDiscSource.getPropertyYears(), mContext.getString(R.string.
                        disc_entering_year), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 3));

                // The values are not in display order (2, 1, 0, 3). The handler stores getIndex(),
                // not the row position, so choosing the first row stores property type 2.
                list.add(new SelectItem("有产权使用证",
                        2, mDiscSource.getPropertyType() == 2));
                list.add(new SelectItem("有红本",
                        1, mDiscSource.getPropertyType() == 1));
                list.add(new SelectItem("年限：",
                        0, mDiscSource.getPropertyType() == 0, yearList));
                list.add(new SelectItem("其他",
                        3, mDiscSource.getPropertyType() == 3));

                bundle.putInt(SelectItemFragment.TAG, 22);
                bundle.putBoolean("hasInput", true);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "产权");
                go(SelectItemFragment.class, bundle);
            }
        });

        findViewById(R.id.ll_disc_entering_structure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                // The structure values also skip around: the fourth row stores 5 and the fifth row
                // stores 3. New options must keep their values distinct so the pre-check
                // comparison still selects the right row.
                list.add(new SelectItem("标准厂房", 0, mDiscSource.getStructure() == 0));
                list.add(new SelectItem("钢结构", 1, mDiscSource.getStructure() == 1));
                list.add(new SelectItem("独院含宿舍", 2, mDiscSource.getStructure() == 2));
                list.add(new SelectItem("独院不含宿舍", 5, mDiscSource.getStructure() == 5));
                list.add(new SelectItem("独栋", 3, mDiscSource.getStructure() == 3));
                list.add(new SelectItem("铁皮房", 4, mDiscSource.getStructure() == 4));

                bundle.putInt(SelectItemFragment.TAG, 3);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "结构");
                go(SelectItemFragment.class, bundle);
            }
        });

        findViewById(R.id.ll_disc_entering_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                // Source values start at 1. An empty answer under tag 5 sets the source to -1,
                // which leaves no option checked when the picker is reopened.
                list.add(new SelectItem("扫楼",
                        1, mDiscSource.getSourceType() == 1));
                list.add(new SelectItem("客户介绍",
                        2, mDiscSource.getSourceType() == 2));
                list.add(new SelectItem("业主介绍",
                        3, mDiscSource.getSourceType() == 3));
                list.add(new SelectItem("打废单",
                        4, mDiscSource.getSourceType() == 4));
                list.add(new SelectItem("其他",
                        5, mDiscSource.getSourceType() == 5));
                bundle.putInt(SelectItemFragment.TAG, 5);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "来源");
                go(SelectItemFragment.class, bundle);
            }
        });

        findViewById(R.id.ll_disc_entering_length_width).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                ArrayList<SelectWithItem> list1 = new ArrayList<>();
                // Two single-input rows, length then width. The tag 6 handler reads row 0 as
                // length and row 1 as width, so this order must not change.
                list1.add(new SelectWithItem(mDiscSource.getHeadLength(), mContext.getString(R.string.disc_entering_m)
                        , InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 4));
                ArrayList<SelectWithItem> list2 = new ArrayList<>();
                list2.add(new SelectWithItem(mDiscSource.getHeadWidth(), mContext.getString(R.string.disc_entering_m)
                        , InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, 4));
                list.add(new SelectItem("长", list1));
                list.add(new SelectItem("宽", list2));
                bundle.putInt(SelectItemFragment.TAG, 6);
                bundle.putBoolean("flag", true);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "长宽");
                go(SelectItemFragment.class, bundle);
            }
        });

        findViewById(R.id.ll_disc_entering_pillar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                ArrayList<SelectWithItem> list1 = new ArrayList<>();
                // Same layout as the length-width picker but tied to the net dimensions; the tag 7
                // handler depends on the length-then-width order.
                list1.add(new SelectWithItem(mDiscSource.getNetLength(),
                        mContext.getString(R.string.disc_entering_m),
                        (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL), 3));
                ArrayList<SelectWithItem> list2 = new ArrayList<>();
                list2.add(new SelectWithItem(mDiscSource.getNetWidth(),
                        mContext.getString(R.string.disc_entering_m),
                        (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL), 3));
                list.add(new SelectItem("长", list1));
                list.add(new SelectItem("宽", list2));
                bundle.putInt(SelectItemFragment.TAG, 7);
                bundle.putBoolean("flag", true);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "网柱");
                go(SelectItemFragment.class, bundle);
            }
        });

        findViewById(R.id.ll_entering_house_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                ArrayList<SelectWithItem> list1 = new ArrayList<>();
                // Three unlabeled rows, for building, unit and floor in that order. The tag 8
                // handler reads positions 0, 1 and 2 without a size check, so all three rows must
                // stay.
                list1.add(new SelectWithItem(mDiscSource.getBuilding(),
                        "栋", 6));
                ArrayList<SelectWithItem> list2 = new ArrayList<>();
                list2.add(new SelectWithItem(mDiscSource.getUnit(),
                        "单元", 6));
                ArrayList<SelectWithItem> list3 = new ArrayList<>();
                list3.add(new SelectWithItem(mDiscSource.getFloor(),
                        "层", 6));
                list.add(new SelectItem("", list1));
                list.add(new SelectItem("", list2));
                list.add(new SelectItem("", list3));
                bundle.putInt(SelectItemFragment.TAG, 8);
                bundle.putBoolean("flag", true);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "楼层");
                go(SelectItemFragment.class, bundle);
            }
        });

        findViewById(R.id.ll_disc_entering_dormitory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                ArrayList<SelectWithItem> list1 = new ArrayList<>();
                // Area comes first and room count second inside the "yes" option; the tag 9
                // handler reads withItems position 0 as area and position 1 as rooms.
                list1.add(new SelectWithItem(mDiscSource.getDormArea(),
                        mContext.getString(R.string.square),
                        (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL), 4));
                list1.add(new SelectWithItem(mDiscSource.getDormRoom(),
                        "间", InputType.TYPE_CLASS_NUMBER, 4));
                list.add(new SelectItem("有", 1, mDiscSource.getDormStatus() == 1, list1));
                // The "no" option has no inputs, so its answer has null withItems and the handler
                // clears area and room count.
                list.add(new SelectItem("无", 0, mDiscSource.getDormStatus() == 0));
                bundle.putInt(SelectItemFragment.TAG, 9);
                bundle.putBoolean("hasInput", true);
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "宿舍");
                go(SelectItemFragment.class, bundle);
            }
        });

        mLlDeliveryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the current date string and status so the delivery screen can show them.
                // The answer returns as an EnteringDiscDeliveryEvent.
                bundle.putString("time", mDiscSource.getDeliveryDate());
                bundle.putInt("deliveryStatus", mDiscSource.getDeliveryStatus());
                go(EnteringDiscDeliveryFragment.class, bundle);
            }
        });

        mLlAddressSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermission();//开始获取位置权限，成功后进入店铺位置选取界面
            }
        });

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so only one toast shows
                // at a time. Source, category and push status are checked through the record's
                // text getters, while name, address, area, price and floor are checked through the
                // visible views.
                if (TextUtils.isEmpty(mDiscSource.getSourceTypeText())) {
                    ToastUtils.showShortToast(mContext, "请选择来源！");
                } else if (mEtSourceName.getText().toString().trim().isEmpty()) {
                    // Focus is requested after a short delay rather than at once; the toast is
                    // shown straight away.
                    mEtSourceName.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEtSourceName.requestFocus();
                        }
                    }, 200);
                    ToastUtils.showShortToast(mContext, "请输入盘源名称！");
                } else if (mTvSourceLocation.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortToast(mContext, "请选择地址！");
                } else if (TextUtils.isEmpty(mDiscSource.getLeaseSaleText())) {
                    ToastUtils.showShortToast(mContext, "请选择类别！");
                } else if (TextUtils.isEmpty(mDiscSource.getPushStatusText())) {
                    ToastUtils.showShortToast(mContext, "请选择可推状态！");
                } else if (mEtSourceArea.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortToast(mContext, "请输入厂房面积！");
                } else if (mEtSourceHousePrice.getText().toString().trim().isEmpty()) {
                    mEtSourceHousePrice.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEtSourceHousePrice.requestFocus();
                        }
                    }, 100);
                    // The message names the sale price when leaseSale is 1 and the rent otherwise,
                    // matching the label set in initLayout.
                    ToastUtils.showShortToast(mContext, "请输入厂房" + (mDiscSource.getLeaseSale() == 1 ? "售价" : "租金") + "！");
                } else if(StringUtils.isEmpty(mFloor.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "请输入楼层");
                }else {
                    // Typed values must be copied into the record before it is stored, because
                    // EnteringDiscFragmentTwo reads the record from BaseApplication.
                    nextSetup();
                    BaseApplication.instance.setSearchDetail(mDiscSource);
                    go(EnteringDiscFragmentTwo.class);
                }
            }
        });

        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back saves the same way as Next. A listing that is still new, with house id "0"
                // and demand loaded, is also written to disk as a draft.
                analytics.onEvent(mContext, "Add_first_step");
                nextSetup();
                BaseApplication.instance.setSearchDetail(mDiscSource);
                // 新录入的盘源保存到本地
                if (BaseApplication.instance.isDemandLoaded() && mDiscSource != null && mDiscSource.getHouseId().equals("0")) {
                    // The draft is written on a background thread, and the activity finishes
                    // without waiting for the write. The file name is the user id followed by
                    // "_newDiscSource.disc" in the application's xml directory, so each user has
                    // one draft that each save overwrites.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.saveObject(BaseApplication.instance.getXmlDirFile().getAbsolutePath() +
                                    File.separator + BaseApplication.instance.getUserId() + "_newDiscSource.disc", mDiscSource);
                        }
                    }).start();
                }
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The record is taken from BaseApplication each time, so changes made on picker or
        // next-step screens show up here. While it is null the layout is left empty.
        mDiscSource = BaseApplication.instance.getSearchDetail();
        if (mDiscSource != null) {
            initLayout();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The typed values are saved on every stop, including when a picker screen covers this
        // one. This keeps text from being lost when onResume replaces mDiscSource.
        nextSetup();
        BaseApplication.instance.setSearchDetail(mDiscSource);
    }

    /**
     * 获取厂房编辑信息
     *
     * @param houseId
     */
    private void initDiscSource(String houseId) {
        // The request asks for the detail of the given house id, using a second ReqDetailFactory
        // argument of 2.
        byNet = true;
        CustomerApi2.fetchFactoryDetail(new ReqDetailFactory(houseId, 2), getPhoneState(), new BeanSubscriber<ResSearchDetail>() {
            @Override
            public void onResponses(Response<Bean<ResSearchDetail>> response) {
                hideInitLoading();
                // A body that is not a success shows the server message and closes the screen. A
                // transport failure, handled below, is logged and also closes it, so the form
                // never opens without data.
                if (response.body().isSuccess()) {
                    mDiscSource = response.body().getData();
                    // The record is stored before initLayout so that a later onResume reads this
                    // same data rather than null.
                    BaseApplication.instance.setSearchDetail(mDiscSource);
                    initLayout();
                } else {
                    ToastUtils.showLongToast(mContext, response.body().getMsg());
                    getActivity().finish();
                }
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                LogUtils.handleException(mContext, e);
                getActivity().finish();
            }
        });
    }

    /**
     * 设置输入框不可编辑
     */
    private void setEditextNot() {
        mEtSourceName.setFocusable(false);
        mEtSourceName.setCursorVisible(false);
        mEtSourceArea.setFocusable(false);
        mEtSourceArea.setCursorVisible(false);
        mEtSourceHousePrice.setFocusable(false);
        mEtSourceHousePrice.setCursorVisible(false);

        mEtSourceName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToastUtils.showToast(mContext, "请联系助理修改", Toast.LENGTH_SHORT);
                return false;
            }
        });
        mEtSourceArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToastUtils.showToast(mContext, "请联系助理修改", Toast.LENGTH_SHORT);
                return false;
            }
        });
        mEtSourceHousePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ToastUtils.showToast(mContext, "请联系助理修改", Toast.LENGTH_SHORT);
                return false;
            }
        });
    }


    /**
     * 设置复杂view的值
     */
    private void initLayout() {
        // setTextIfNotEmpty is used so that an empty record value does not overwrite what the view
        // already shows.
        ViewHelper.setTextIfNotEmpty(mDiscSource.getTitle(), mEtSourceName);

        if (!TextUtils.isEmpty(mDiscSource.getAddress())) {
            if (!TextUtils.isEmpty(mDiscSource.getAddressName())) {
                // With a place name, the label shows two lines: the name, then the address, styled
                // separately by getContent starting at the name's length. With no place name only
                // the address shows, and with no address the label is left unchanged.
                mTvSourceLocation.setText(
                        getContent(mDiscSource.getAddressName() + "\n" + mDiscSource.getAddress(), mDiscSource.getAddressName().length())
                );
            } else {
                mTvSourceLocation.setText(mDiscSource.getAddress());
            }
        }

        // 1 为出售，否则为出租
        if (1 == BaseApplication.instance.getBranchRental()) {
            mDiscSource.setLeaseSale(1);
            findViewById(R.id.ll_disc_entering_equities_).setVisibility(View.VISIBLE);
            discPriceTitle.setText("厂房售价*:");
        } else {
            mDiscSource.setLeaseSale(0);
            findViewById(R.id.ll_disc_entering_equities_).setVisibility(View.GONE);
            discPriceTitle.setText("厂房租金*:");
            // 出租时隐藏产权并置空
            mDiscSource.setPropertyType(-1);
            mDiscSource.setPropertyYears("-1");
        }

        mSource.setText(mDiscSource.getSourceTypeText());
        mPushStatus.setText(mDiscSource.getPushStatusText());

        // setText above replaced the title along with its highlight, so the highlight must be
        // applied again. Index 4 is the asterisk in both the sale and rent titles.
        ViewHelper.highlightCharAt(discPriceTitle, 4);
        mStructure.setText(mDiscSource.getStructureText());

        // 长宽
        if (TextUtils.isEmpty(mDiscSource.getHeadLength())) {
            if (TextUtils.isEmpty(mDiscSource.getHeadWidth())) {
                mLengthWidth.setText("");
            } else {
                mLengthWidth.setText(mDiscSource.getHeadWidth() + "m");
            }
        } else {
            if (TextUtils.isEmpty(mDiscSource.getHeadWidth())) {
                mLengthWidth.setText(mDiscSource.getHeadLength() + "m");
            } else {
                mLengthWidth.setText(mDiscSource.getHeadLength() + "m" + "X" + mDiscSource.getHeadWidth() + "m");
            }
        }

        // 网柱
        if (TextUtils.isEmpty(mDiscSource.getNetLength())) {
            if (TextUtils.isEmpty(mDiscSource.getNetWidth())) {
                mPillar.setText("");
            } else {
                mPillar.setText(mDiscSource.getNetWidth() + "m");
            }
        } else {
            if (TextUtils.isEmpty(mDiscSource.getNetWidth())) {
                mPillar.setText(mDiscSource.getNetLength() + "m");
            } else {
                mPillar.setText(mDiscSource.getNetLength() + "m" + "X" + mDiscSource.getNetWidth() + "m");
            }
        }

        // 楼层
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(mDiscSource.getBuilding())) {
            buffer.append(mDiscSource.getBuilding());
            buffer.append("栋");
        }
        if (!TextUtils.isEmpty(mDiscSource.getUnit())) {
            buffer.append(mDiscSource.getUnit());
            buffer.append("单元");
        }
        if (!TextUtils.isEmpty(mDiscSource.getFloor())) {
            buffer.append(mDiscSource.getFloor());
            buffer.append("层");
        }
        mFloor.setText(buffer.toString());

        // 宿舍
        StringBuffer dormBuffer = new StringBuffer();
        // The status text is always added, and the "宿舍 " suffix follows only when that text is
        // non-empty. Area and room count are added after it when present.
        dormBuffer.append(mDiscSource.getDormStatusText());
        if (!TextUtils.isEmpty(mDiscSource.getDormStatusText())) {
            dormBuffer.append("宿舍 ");
        }

        if (!TextUtils.isEmpty(mDiscSource.getDormArea())) {
            dormBuffer.append(mDiscSource.getDormArea());
            dormBuffer.append(getString(R.string.square));
            dormBuffer.append(" ");
        }

        if (!TextUtils.isEmpty(mDiscSource.getDormRoom())) {
            dormBuffer.append(mDiscSource.getDormRoom());
            dormBuffer.append("间");
        }
        mDormitory.setText(dormBuffer.toString());

        // When the type text is "年", the label shows the stored years with that suffix instead of
        // the bare type text.
        if (TextUtils.equals(mDiscSource.getPropertyTypeText(), "年")) {
            mProperty.setText(mDiscSource.getPropertyYears() + "年");
        } else {
            mProperty.setText(mDiscSource.getPropertyTypeText());
        }

        if (!TextUtils.isEmpty(mDiscSource.getDeliveryDate())) {
            // A date containing "/" is shown as it is stored. Any other non-empty value is parsed
            // as a long and formatted, which throws a NumberFormatException if it is not numeric.
            // The delivery event handler stores the picked time as a numeric string.
            if (mDiscSource.getDeliveryDate().contains("/")) {
                mTvDeliveryDate.setText(mDiscSource.getDeliveryDate() + mDiscSource.getDeliveryStatusText());
            } else {
                mTvDeliveryDate.setText(DateUtil.formatDate(Long.valueOf(mDiscSource.getDeliveryDate()))
                        + mDiscSource.getDeliveryStatusText());
            }
        } else {
            mTvDeliveryDate.setHint("请选择");
        }

        // When houseArea is empty the field shows houseAreaMax, so a listing stored only with a
        // maximum area still shows a value.
        ViewHelper.setTextIfNotEmpty(TextUtils.isEmpty(mDiscSource.getHouseArea())
                ? mDiscSource.getHouseAreaMax() : mDiscSource.getHouseArea(), mEtSourceArea);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getHousePrice(), mEtSourceHousePrice);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getPerArea(), mEtSourcePerArea);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getLeastArea(), mEtSourceLeastArea);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getHeadHigh(), mEtSourceHeadHigh);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getSpace(), mEtSourceSpace);
    }

    /**
     * 将输入框内容保存到 mDiscSource
     */
    private void nextSetup() {
        // Each field is copied into the record property with the given name. A null record, as
        // happens before the fetch returns, is skipped, so an early stop does not crash.
        if (mDiscSource != null) {
            ViewHelper.setSearchDetailField(mDiscSource, "title", mEtSourceName);
            ViewHelper.setSearchDetailField(mDiscSource, "houseArea", mEtSourceArea);
            ViewHelper.setSearchDetailField(mDiscSource, "housePrice", mEtSourceHousePrice);
            ViewHelper.setSearchDetailField(mDiscSource, "perArea", mEtSourcePerArea);
            ViewHelper.setSearchDetailField(mDiscSource, "leastArea", mEtSourceLeastArea);
            ViewHelper.setSearchDetailField(mDiscSource, "headHigh", mEtSourceHeadHigh);
            ViewHelper.setSearchDetailField(mDiscSource, "space", mEtSourceSpace);
        }
    }

    // 处理位置、交付日期及选择项页面返回的事件
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof LocationData) {
            LocationData location = (LocationData) event;
            // Only locations with source form 1 are applied. The label updates even when the
            // record is null, but the address fields are stored only when a record exists.
            if (location.getSourceForm() == 1) {
                mTvSourceLocation.setText(getContent(location.getName() + "\n" + location.getAddr(), location.getName().length()));
                if (mDiscSource != null) {
                    mDiscSource.setProvince(location.getProvince());
                    mDiscSource.setCity(location.getCity());
                    mDiscSource.setDistrict(location.getDistrict());
                    mDiscSource.setAddressName(location.getName());
                    mDiscSource.setAddress(location.getAddr());
                    mDiscSource.setLongitude(location.getLongitude());
                    mDiscSource.setLatitude(location.getLatitude());
                }
            }
        } else if (event instanceof EnteringFinishEvent) {
            getActivity().finish();
        } else if (event instanceof EnteringDiscDeliveryEvent) {
            EnteringDiscDeliveryEvent delivery = (EnteringDiscDeliveryEvent) event;
            // The setters change only the record. The delivery label is redrawn when onResume
            // calls initLayout after the delivery screen closes.
            mDiscSource.setDeliveryDate(delivery.getTime() + "");
            mDiscSource.setDeliveryStatus(delivery.getDeliveryStatus());
        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent eventItem = (SelectItemEvent) event;
            List<SelectItem> items;
            switch (eventItem.getTag()) {
                case 3:// 结构
                    items = eventItem.getItems();
                    // For single-choice pickers, an empty answer stores -1. With an answer, only
                    // the first item's index is used.
                    if (items.size() > 0) {
                        mDiscSource.setStructure(items.get(0).getIndex());
                    } else {
                        mDiscSource.setStructure(-1);
                    }
                    break;
                case 5:// 盘源来源
                    items = eventItem.getItems();
                    if (items.size() > 0) {
                        mDiscSource.setSourceType(items.get(0).getIndex());
                    } else {
                        mDiscSource.setSourceType(-1);
                    }
                    break;
                case 6:// 长宽
                    items = eventItem.getItems();
                    // Length and width are read from rows 0 and 1 with no size check, which
                    // depends on the picker returning both rows as they were built.
                    String lengthText = items.get(0).getWithItems().get(0).getNum();
                    String widthText = items.get(1).getWithItems().get(0).getNum();
                    mDiscSource.setHeadLength(lengthText);
                    mDiscSource.setHeadWidth(widthText);
                    break;
                case 7:// 网柱
                    items = eventItem.getItems();
                    String lengthText2 = items.get(0).getWithItems().get(0).getNum();
                    String widthText2 = items.get(1).getWithItems().get(0).getNum();
                    mDiscSource.setNetLength(lengthText2);
                    mDiscSource.setNetWidth(widthText2);
                    break;
                case 8:// 楼层
                    items = eventItem.getItems();
                    String buildingText = items.get(0).getWithItems().get(0).getNum();
                    String unitText = items.get(1).getWithItems().get(0).getNum();
                    String floorText = items.get(2).getWithItems().get(0).getNum();
                    mDiscSource.setBuilding(buildingText);
                    mDiscSource.setUnit(unitText);
                    mDiscSource.setFloor(floorText);
                    break;
                case 9:// 宿舍
                    items = eventItem.getItems();
                    if (items.size() > 0) {
                        mDiscSource.setDormStatus(items.get(0).getIndex());
                        // Only the "yes" option has inputs. When withItems is null, area and room
                        // count are cleared so that "no" does not keep stale numbers.
                        if (items.get(0).getWithItems() != null) {
                            String areaText = items.get(0).getWithItems().get(0).getNum();
                            String roomText = items.get(0).getWithItems().get(1).getNum();
                            mDiscSource.setDormArea(areaText);
                            mDiscSource.setDormRoom(roomText);
                        } else {
                            mDiscSource.setDormArea("");
                            mDiscSource.setDormRoom("");
                        }
                    } else {
                        mDiscSource.setDormStatus(-1);
                        mDiscSource.setDormArea("");
                        mDiscSource.setDormRoom("");
                    }
                    break;
                case 22:// 产权
                    items = eventItem.getItems();
                    if (items.size() > 0) {
                        mDiscSource.setPropertyType(items.get(0).getIndex());
                        // Years are stored only when the chosen option carries the years input,
                        // which is the option with value 0. Any other choice clears them.
                        if (items.get(0).getWithItems() != null) {
                            String yearsText = items.get(0).getWithItems().get(0).getNum();
                            mDiscSource.setPropertyYears(yearsText);
                        } else {
                            mDiscSource.setPropertyYears("");
                        }
                    } else {
                        mDiscSource.setPropertyType(-1);
                        mDiscSource.setPropertyYears("");
                    }
                    break;
                case 39://可推状态
                    items = eventItem.getItems();
                    if (items.size() > 0) {
                        mDiscSource.setPushStatus(items.get(0).getIndex());
                    } else {
                        mDiscSource.setPushStatus(-1);
                    }
                    break;
            }
        }
    }

    public void getPermission() {
        //获取位置权限，成功后进入店铺位置选取界面
        if (!PermissionUtil.checkLocationPermissions(mContext)) {//检查是否获取该权限
            requestPermissions(PermissionUtil.deniedPermissions, LOCATION_PERMISSION);//没获取的话马上请求获取该权限
        } else {
            goSelectLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION:
                // Both of the first two results must equal 0, which is
                // PackageManager.PERMISSION_GRANTED. If fewer results arrive or either is denied,
                // nothing happens and the user must tap again.
                if (grantResults.length >= 2 && grantResults[0] == 0 && grantResults[1] == 0) {
                    goSelectLocation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * 进入店铺位置选取界面
     */
    private void goSelectLocation() {
        Bundle bundle = new Bundle();
        bundle.putInt("location_type", 1);
        // The old coordinates are passed only when an address is already set, so a new listing
        // opens the picker without a preset position.
        if (mDiscSource != null && !TextUtils.isEmpty(mDiscSource.getAddress())) {
            bundle.putDouble("location_lat", mDiscSource.getLatitude());
            bundle.putDouble("location_lon", mDiscSource.getLongitude());
        }
        go(SelectLocationFragment.class, bundle);
    }

    /**
     * Styles text[0, startIndex) with style0 and text[startIndex, end) with style1. For name "A"
     * and address "B", the text is "A\nB" with startIndex 1: "A" gets style0 and "\nB" gets
     * style1. A negative startIndex returns the text unstyled.
     */
    public SpannableStringBuilder getContent(String text, int startIndex) {
        //放入字符串
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        if (text.length() < 0 || startIndex < 0) return spannableStringBuilder;

        spannableStringBuilder.setSpan(new TextAppearanceSpan(getActivity(), R.style.style0), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new TextAppearanceSpan(getActivity(), R.style.style1), startIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
