/*
 * Picker dialog with three horizontal wheels for city, district and town, filled from
 * CustomerManager and linked so that turning a wheel reloads the lists below it. Each change
 * updates the ids and names of the current selection, and the confirm button passes all six to the
 * DetermineListener before dismissing. The constructor preselects the first city, its first
 * district and that district's first town; setCityId can move the wheels to other ids afterwards.
 */
package com.quanotor.partner.widget.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResCustomerGeoCitiesBean;
import com.quanotor.partner.common_lib.ResCustomerGeoDistrictsBean;
import com.quanotor.partner.common_lib.ResCustomerGeoTownsBean;
import com.quanotor.partner.data.CustomerManager;

import java.util.ArrayList;
import java.util.List;

import com.quanotor.partner.widget.linkage_city.OnWheelChangedListener;
import com.quanotor.partner.widget.linkage_city.WheelView;
import com.quanotor.partner.widget.linkage_city.adapter.ListWheelAdapter;

public class RentFactoryDiaLog extends MyBaseDiaLog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView wheelView, wheelView1, wheelView2;
    private TextView mTvDetermine;
    private List<ResCustomerGeoCitiesBean> mTownBranch = new ArrayList<>();
    private List<ResCustomerGeoDistrictsBean> mTownsBean = new ArrayList<>();
    private List<ResCustomerGeoTownsBean> mBranchsBean = new ArrayList<>();
    private long townBranchId = 0;
    private long townsBeanId = 0;
    private long branchsBeanId = 0;
    private DetermineListener determine;
    private String cities;
    private String district;
    private String towns;
    private long citiesId;
    private long districtId;
    private long townsId;

    public interface DetermineListener {
        void onDetermine(long cityId, long districtId, long townsId, String city, String district, String town);
    }

    public void setOnDetermine(DetermineListener determine) {
        this.determine = determine;
    }

    public RentFactoryDiaLog(Context context) {
        // The margin of 1 makes the window one pixel narrower than the screen. set() then switches
        // the animation and moves the window to y equal to the screen height.
        super(context, R.layout.dialog_rent_factory, 1);
        set();
        setCanceledOnTouchOutside(false);
        wheelView = (WheelView) findViewById(R.id.id_wheelview);
        wheelView1 = (WheelView) findViewById(R.id.id_wheelview1);
        wheelView2 = (WheelView) findViewById(R.id.id_wheelview2);
        mTvDetermine = (TextView) findViewById(R.id.tv_determine);
        wheelView.addChangingListener(this);
        wheelView1.addChangingListener(this);
        wheelView2.addChangingListener(this);
        mTvDetermine.setOnClickListener(this);
        // Each level is loaded only when the level above is non-empty. With no cities, all three
        // lists stay empty, the names stay null and the ids stay 0.
        mTownBranch = CustomerManager.getInstance().getCities();
        if (mTownBranch.size() > 0) {
            mTownsBean = CustomerManager.getInstance().getDistricts(mTownBranch.get(0).getCityId());
            cities = mTownBranch.get(0).getCity();
            citiesId = mTownBranch.get(0).getCityId();
        }
        if (mTownsBean.size() > 0) {
            mBranchsBean = CustomerManager.getInstance().getTowns(mTownsBean, mTownsBean.get(0).getDistrictId());
            district=mTownsBean.get(0).getDistrict();
            districtId= mTownsBean.get(0).getDistrictId();
            if (mBranchsBean.size() > 0) {
                towns=mBranchsBean.get(0).getTown();
                townsId=mBranchsBean.get(0).getTownId();
            }
        }
        branchsBeanId = BaseApplication.instance.getBranchId();
        wheelView.setTransverse(true);
        wheelView.setVisibleItems(9);
        // All three wheels get the same setup: horizontal, nine visible items, all three shadow
        // colours transparent, and an adapter over the list for their level.
        wheelView.setShadowColor(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent),
                ContextCompat.getColor(mContext, R.color.transparent));
        wheelView.setViewAdapter(new ListWheelAdapter<>(mContext, mTownBranch));
        wheelView1.setTransverse(true);
        wheelView1.setVisibleItems(9);
        wheelView1.setShadowColor(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent),
                ContextCompat.getColor(mContext, R.color.transparent));
        wheelView1.setViewAdapter(new ListWheelAdapter<>(mContext, mTownsBean));
        wheelView2.setTransverse(true);
        wheelView2.setVisibleItems(9);
        wheelView2.setShadowColor(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent),
                ContextCompat.getColor(mContext, R.color.transparent));
        wheelView2.setViewAdapter(new ListWheelAdapter<>(mContext, mBranchsBean));
    }

    /**
     * Sets the ids reported on confirm and moves each wheel to the item with that id. The names
     * are not set here.
     */
    public void setCityId(long cityId, long districtId, long townsId) {
        citiesId = cityId;
        this.districtId = districtId;
        this.townsId = townsId;
        wheelView.setCurrentItemById(cityId);
        wheelView1.setCurrentItemById(districtId);
        wheelView2.setCurrentItemById(townsId);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheelView) {
            setTownsBean();
        } else if (wheel == wheelView1) {
            setBranchsBean();
        } else if (wheel == wheelView2) {
            branchsBeanId = wheelView2.getCurrentItemId();
            // If no town has the wheel's id, towns and townsId keep their earlier values.
            for (int i = 0; i < mBranchsBean.size(); i++) {
                if (mBranchsBean.get(i).getTownId() == branchsBeanId) {
                    towns=mBranchsBean.get(i).getTown();
                    townsId=mBranchsBean.get(i).getTownId();
                    return;
                }
            }
        }
    }


    /**
     * Reads the chosen city from the wheel and replaces the district list and its adapter. It then
     * selects the first district, or id 0 when there is none, and calls setBranchsBean so the town
     * wheel follows the new district.
     */
    void setTownsBean() {
        townBranchId = wheelView.getCurrentItemId();
        citiesId=townBranchId;
        cities=wheelView.getItemNameById(townBranchId);
        mTownsBean.clear();
        mTownsBean = CustomerManager.getInstance().getDistricts(townBranchId);
        wheelView1.setViewAdapter(new ListWheelAdapter<>(mContext, mTownsBean));
        if (mTownsBean.size() < 1) {
            wheelView1.setCurrentItemById(0);
        } else {
            wheelView1.setCurrentItemById(mTownsBean.get(0).getDistrictId());
        }
        setBranchsBean();
    }

    /**
     * Same step one level down: the district id and name come from the middle wheel, and the town
     * list is reloaded for that district.
     */
    void setBranchsBean() {
        townsBeanId = wheelView1.getCurrentItemId();
        districtId=townsBeanId;
        district=wheelView1.getItemNameById(townsBeanId);
        mBranchsBean.clear();
        mBranchsBean = CustomerManager.getInstance().getTowns(mTownsBean, townsBeanId);
        wheelView2.setViewAdapter(new ListWheelAdapter<>(mContext, mBranchsBean));
        // With no towns, towns and townsId are cleared, so confirm reports no town.
        if (mBranchsBean.size() < 1) {
            towns = null;
            townsId = 0;
            wheelView2.setCurrentItemById(0);
        } else {
            towns=mBranchsBean.get(0).getTown();
            // The first town becomes the selection. For example, moving to a district whose towns
            // start with id 42 reports townsId 42 until the town wheel is turned.
            townsId= branchsBeanId=mBranchsBean.get(0).getTownId();
            wheelView2.setCurrentItemById(mBranchsBean.get(0).getTownId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_determine:
                // The listener is optional, but confirming dismisses the dialog either way.
                if (null != determine) {
                    determine.onDetermine(citiesId, districtId, townsId, cities, district, towns);
                }
                dismiss();
                break;
        }
    }
}
