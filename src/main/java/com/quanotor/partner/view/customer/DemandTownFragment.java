/*
 * Lets the user pick demand areas. The user first taps a city, and itemClick fills the area list
 * with its districts or towns. Tapping an area goes through onItemClick, which adds it to the
 * app-wide store in BaseApplication.instance. The local chooses list is refilled from that store
 * and shown in a bottom drawer with a count. Submit posts a sticky DemandBackEvent carrying the
 * stored list and finishes the activity. The isOpen flag tracks the drawer and is kept in step by
 * the toggle click, the drawer listener and the delete handler.
 */
package com.quanotor.partner.view.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.DemandAreaBean;
import com.quanotor.partner.common_lib.ResCustomerGeoCitiesBean;
import com.quanotor.partner.common_lib.ResCustomerGeoDistrictsBean;
import com.quanotor.partner.common_lib.ResCustomerGeoTownsBean;
import com.quanotor.partner.data.CustomerManager;
import com.quanotor.partner.event.DemandBackEvent;
import com.quanotor.partner.view.customer.adapter.AddDemandTownAdapter;
import com.quanotor.partner.view.customer.adapter.AreaAdapter;
import com.quanotor.partner.view.customer.adapter.CityAdapter;
import com.quanotor.partner.widget.BottomBarDrawerLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择需求区域碎片
 */
public class DemandTownFragment extends BaseFragment implements AreaAdapter.ItemClickListener, CityAdapter.CityChooseListener {

    private ListView mCityListView;
    private ListView mAreaListView;
    private BottomBarDrawerLayout slideInLayout;
    private ListView mHasSelect;
    private TextView mSize;
    private TextView submit;
    /**
     * True while the bottom drawer is open. It is set by the toggle click and the drawer
     * callbacks, and cleared when the last chosen item is deleted.
     */
    private boolean isOpen;
    private ImageView mIcon;

    /**
     * Type values passed to itemClick. LEAVE1 builds one selectable row per district, and LEAVE2
     * builds a district header followed by its town rows.
     */
    public static final int LEAVE1 = 1;
    public static final int LEAVE2 = 2;

    private List<ResCustomerGeoCitiesBean> cities = new ArrayList<ResCustomerGeoCitiesBean>();
    /**
     * Shared with each AreaAdapter made in itemClick. It is cleared and refilled in place, so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    private List<DemandAreaBean> areas = new ArrayList<DemandAreaBean>();
    private CityAdapter mCityAdapter;
    private AreaAdapter mAreaAdapter;
    private AddDemandTownAdapter mAddDemandTownAdapter;
    /**
     * A local copy of the app-wide demand list, handed once to AddDemandTownAdapter. It is always
     * cleared and refilled, never reassigned, so the adapter keeps seeing the same list object.
     */
    private List<ChooseDemandBean> chooses = new ArrayList<ChooseDemandBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_town;
    }

    @Override
    protected void initView() {
        slideInLayout = (BottomBarDrawerLayout) findViewById(R.id.drawerLayout);
        // ARGB colour: alpha 0x22 (34 of 255, about 13%) over black gives a light dark tint behind
        // the drawer.
        slideInLayout.setContentScrimColor(0x22000000);
        mCityListView = (ListView) findViewById(R.id.lv_city);
        mAreaListView = (ListView) findViewById(R.id.lv_area);
        mHasSelect = (ListView) findViewById(R.id.lv_has_select_demand);
        mSize = (TextView) findViewById(R.id.tv_choose_size);
        submit = (TextView) findViewById(R.id.tv_submit);
        mIcon = (ImageView) findViewById(R.id.iv_status);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("需求区域");
        // The count label starts from the app-wide store, so items chosen earlier are counted
        // before any new selection.
        mSize.setText(String.valueOf(BaseApplication.instance.getDemandCount()));
        chooses.addAll(BaseApplication.instance.getDemandList());
        cities = CustomerManager.getInstance().getCities();
        mCityAdapter = new CityAdapter(mContext, cities);
        mCityListView.setAdapter(mCityAdapter);
        mAddDemandTownAdapter = new AddDemandTownAdapter(mContext, chooses);
        mHasSelect.setAdapter(mAddDemandTownAdapter);
    }

    @Override
    protected void setListener() {
        // City taps arrive in itemClick along with the city name, id and level type.
        mCityAdapter.setOnClickListener(this);

        //提交监听
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ChooseDemandBean> list = BaseApplication.instance.getDemandList();
                // Posted sticky so a subscriber that registers after this activity finishes still
                // receives the list.
                EventBus.getDefault().postSticky(new DemandBackEvent(list));
                getActivity().finish();
            }
        });

        //侧滑布局遮罩层
        findViewById(R.id.fl_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                return;
            }
        });

        // Called with the number of items left after a delete from the drawer. At zero the drawer
        // closes and the icon resets. The area adapter is notified so its rows redraw against the
        // changed store.
        mAddDemandTownAdapter.setOnDeleteItemListener(new AddDemandTownAdapter.DeleteItemListener() {
            @Override
            public void delete(int size) {
                if (size == 0) {
                    slideInLayout.closeDrawer();
                    mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.move_up));
                    isOpen = false;
                }
                if (mAreaAdapter != null) {
                    mAreaAdapter.notifyDataSetChanged();
                }
                mSize.setText(String.valueOf(size));
            }
        });

        // Keeps isOpen in step when the drawer opens or closes by gesture as well as by code.
        slideInLayout.setDrawerListener(new BottomBarDrawerLayout.OnDrawerStateListener() {
            @Override
            public void onDrawerSlide(View slide, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View open) {
                isOpen = true;
            }

            @Override
            public void onDrawerClosed(View closed) {
                isOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        findViewById(R.id.ll_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here leaves isOpen to be cleared by onDrawerClosed. Opening sets it at
                // once, before the drawer animation ends.
                if (isOpen) {
                    mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.move_up));
                    slideInLayout.closeDrawer();
                } else {
                    isOpen = true;
                    mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.move_down));
                    slideInLayout.openDrawer();
                }
            }
        });
    }

    @Override
    public void itemClick(String cityName, long cityId, int type) {
        // A new adapter is made on every city tap but bound to the same areas list. It is attached
        // before the list is rebuilt below, and notifyDataSetChanged at the end makes it draw the
        // new rows.
        mAreaAdapter = new AreaAdapter(mContext, areas, cityName, cityId, type);
        mAreaAdapter.setOnItemClickListener(this);
        // A delete inside the area list reloads chooses from the store, so the drawer list matches
        // what the area adapter removed.
        mAreaAdapter.setOnDeleteItemListener(new AreaAdapter.DeleteItemListener() {
            @Override
            public void delete(int size) {
                mSize.setText(String.valueOf(size));
                chooses.clear();
                chooses.addAll(BaseApplication.instance.getDemandList());
                mAddDemandTownAdapter.notifyDataSetChanged();
            }
        });
        mAreaListView.setAdapter(mAreaAdapter);
        // Clearing drops the previous city's rows before the new city's districts are added.
        areas.clear();
        List<ResCustomerGeoDistrictsBean> list = CustomerManager.getInstance().getDistricts(cityId);
        for (int i = 0; i < list.size(); i++) {
            ResCustomerGeoDistrictsBean bean = list.get(i);
            // A LEAVE1 row has type 1, an empty town name and townId 0, standing for the whole
            // district.
            if (type == LEAVE1) {
                DemandAreaBean b = new DemandAreaBean();
                b.setType(1);
                b.setAreaName(bean.getDistrict());
                b.setAreaId(bean.getDistrictId());
                b.setTownName("");
                b.setTownId(0);
                areas.add(b);
            } else if (type == LEAVE2) {
                DemandAreaBean bean1 = new DemandAreaBean();
                bean1.setType(0);
                bean1.setAreaName(bean.getDistrict());
                bean1.setAreaId(bean.getDistrictId());
                areas.add(bean1);
                List<ResCustomerGeoTownsBean> towns = bean.getTowns();
                // The all-towns row is added only when the district has at least two towns.
                if (towns.size() > 1) {
                    DemandAreaBean b = new DemandAreaBean();
                    b.setType(1);
                    b.setAreaName(bean.getDistrict());
                    b.setAreaId(bean.getDistrictId());
                    b.setTownName("所有镇");
                    b.setTownId(0);
                    areas.add(b);
                }
                for (int k = 0; k < towns.size(); k++) {
                    ResCustomerGeoTownsBean town = towns.get(k);
                    DemandAreaBean temp = new DemandAreaBean();
                    temp.setType(1);
                    temp.setAreaName(bean.getDistrict());
                    temp.setAreaId(bean.getDistrictId());
                    temp.setTownName(town.getTown());
                    temp.setTownId(town.getTownId());
                    areas.add(temp);
                }
            }
        }
        mAreaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(ChooseDemandBean demand) {
        // The store is updated first, then chooses is rebuilt from it. The count comes from the
        // store rather than chooses.size().
        BaseApplication.instance.addDemand(demand);
        chooses.clear();
        chooses.addAll(BaseApplication.instance.getDemandList());
        mAddDemandTownAdapter.notifyDataSetChanged();
        mSize.setText(String.valueOf(BaseApplication.instance.getDemandCount()));
    }
}
