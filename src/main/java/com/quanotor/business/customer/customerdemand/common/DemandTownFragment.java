/*
 * Lets the user choose demand areas, as whole districts or as individual towns, across cities, and
 * returns the choices to the caller. Earlier picks and area names arrive in the arguments and seed
 * selectedDemands. That is the single list the page edits through addDemand, removeDemand and
 * containsDemand, which match entries by city, district and town name. Picking a city in the left
 * list calls loadAreaItems, which rebuilds the area rows, and picks made there come back through
 * onDemandSelected. A bottom drawer shows a refreshed copy of the picks, and submit posts a sticky
 * DemandBackEvent with the picks and names before finishing the activity.
 */
package com.quanotor.business.customer.customerdemand.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.data.TownRepository;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.DemandAreaBean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResCustomerGeoCitiesBean;
import com.quanotor.partner.common_lib.ResCustomerGeoDistrictsBean;
import com.quanotor.partner.common_lib.ResCustomerGeoTownsBean;
import com.quanotor.partner.event.DemandBackEvent;
import com.quanotor.partner.widget.BottomBarDrawerLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择需求区域
 */
public class DemandTownFragment extends BaseFragment implements DemandAreaAdapter.AreaSelectListener,
        DemandCityAdapter.OnAreaSelectListener {

    public static final String KEY_CHOOSE_DEMAND = "choose_demand";
    public static final String KEY_ALL_AREA_NAMES = "allAreaNameSelect";

    /**
     * Mode values passed to loadAreaItems: districts only, or districts together with their towns.
     */
    public static final int TYPE_DISTRICT = 1;
    public static final int TYPE_TOWN = 2;

    private ListView cityListView;
    private ListView areaListView;
    private ListView selectedListView;

    private DemandCityAdapter cityAdapter;
    private DemandAreaAdapter areaAdapter;

    private BottomBarDrawerLayout drawerLayout;
    private SelectedDemandAdapter selectedAdapter;

    private TextView chooseSizeView;
    private TextView submitView;
    private ImageView statusIcon;

    private List<ResCustomerGeoCitiesBean> cities = new ArrayList<>();
    private List<DemandAreaBean> areas = new ArrayList<>();

    // 显示在  drawerLayout 中的数据
    private List<ChooseDemandBean> displayedDemands = new ArrayList<>();

    /**
     * Whether the bottom drawer is open. The drawer listener and the toggle both set it, and the
     * toggle reads it to choose a direction.
     */
    private boolean drawerOpen;
    /**
     * The selection that submit returns. getSelectedDemands hands out this same list, not a copy.
     */
    private List<ChooseDemandBean> selectedDemands = new ArrayList<>();

    /**
     * Area names taken from the arguments and returned unchanged on submit; nothing here edits
     * them.
     */
    private List<CharSequence> allAreaNames = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_town;
    }

    @Override
    protected void initView() {
        drawerLayout = (BottomBarDrawerLayout) findView(R.id.drawerLayout);
        // ARGB value giving black at alpha 0x22 out of 0xFF, a light translucent scrim.
        drawerLayout.setContentScrimColor(0x22000000);

        cityListView = (ListView) findView(R.id.lv_city);
        areaListView = (ListView) findView(R.id.lv_area);
        selectedListView = (ListView) findView(R.id.lv_has_select_demand);


        chooseSizeView = (TextView) findView(R.id.tv_choose_size);
        submitView = (TextView) findView(R.id.tv_submit);
        statusIcon = (ImageView) findView(R.id.iv_status);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setTitle("需求区域");
        // Both argument lists must be present, because addAll throws on null.
        selectedDemands.addAll(getArguments().getParcelableArrayList(KEY_CHOOSE_DEMAND));
        allAreaNames.addAll(getArguments().getCharSequenceArrayList(KEY_ALL_AREA_NAMES));
        chooseSizeView.setText(String.valueOf(getSelectedCount()));
        // The drawer gets its own list holding the same entries. Later changes reach it only
        // through the clear-and-refill steps in onDemandSelected and in the area count listener.
        displayedDemands.addAll(getSelectedDemands());


        // Cities come from the shared TownRepository instance. The area list stays empty until a
        // city is chosen.
        cities = TownRepository.getInstance().getCities();

        cityAdapter = new DemandCityAdapter(context, cities);
        cityListView.setAdapter(cityAdapter);


        selectedAdapter = new SelectedDemandAdapter(context, this, displayedDemands);
        selectedListView.setAdapter(selectedAdapter);

    }

    @Override
    protected void initListener() {

        cityAdapter.setOnAreaSelectListener(this);
        // 提交
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ChooseDemandBean> demands = getSelectedDemands();
                // A sticky post keeps the event, so a subscriber that registers after this
                // activity finishes still receives it.
                EventBus.getDefault().postSticky(new DemandBackEvent(demands, getAllAreaNames()));
                getActivity().finish();
            }
        });

        // 空出来的部分 点击不做反应
        findView(R.id.fl_background).setOnClickListener(new View.OnClickListener() {
            // Giving the background a click handler consumes taps on it, so they do not reach
            // views behind it.
            @Override
            public void onClick(View v) {
                // drawerLayout  点击不做反应
            }
        });

        selectedAdapter.setOnSelectedCountChangedListener(new SelectedDemandAdapter.OnSelectedCountChangedListener() {
            @Override
            public void onCountChanged(int size) {
                // An empty selection closes the drawer and resets the icon and the flag. The area
                // rows are then redrawn so they reflect the removal.
                if (size == 0) {
                    drawerLayout.closeDrawer();
                    statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.move_up));
                    drawerOpen = false;
                }
                if (areaAdapter != null) {
                    areaAdapter.notifyDataSetChanged();
                }
                chooseSizeView.setText(String.valueOf(size));
            }
        });

        // 底部下拉框
        drawerLayout.setDrawerListener(new BottomBarDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        findView(R.id.ll_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Closing leaves drawerOpen for onDrawerClosed to clear. Opening sets it at
                    // once, so a second tap during the opening closes the drawer.
                    if (drawerOpen) {
                        statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.move_up));
                        drawerLayout.closeDrawer();
                    } else {
                        drawerOpen = true;
                        statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.move_down));
                        drawerLayout.openDrawer();
                    }
                }
            }
        });

    }

    @Override
    public void loadAreaItems(String cityName, long cityId, int type) {
        // 切换 城市的时候, 要将原来的数据清空  加载新的数据
        areaAdapter = new DemandAreaAdapter(context, this, areas, cityName, cityId, type);
        // Each city change builds a new adapter over the same areas list, which is cleared and
        // refilled below.
        areaAdapter.setAreaSelectListener(this);
        areaAdapter.setOnAreaCountChangedListener(new DemandAreaAdapter.OnAreaCountChangedListener() {
            @Override
            public void onCountChanged(int areaCount) {
                // The area adapter reports the count, which replaces the label, and the drawer
                // copy is then rebuilt from selectedDemands.
                chooseSizeView.setText(String.valueOf(areaCount));

                displayedDemands.clear();
                displayedDemands.addAll(getSelectedDemands());
                selectedAdapter.notifyDataSetChanged();
            }
        });
        // The adapter is attached before the list is refilled, and the notifyDataSetChanged at the
        // end shows the new rows.
        areaListView.setAdapter(areaAdapter);

        areas.clear();
        List<ResCustomerGeoDistrictsBean> tempDistricts = TownRepository.getInstance().getDistricts(cityId);
        for (int i = 0; i < tempDistricts.size(); i++) {
            ResCustomerGeoDistrictsBean geoDistrictsBean = tempDistricts.get(i);
            // District mode adds one row per district with no town: an empty town name and a town
            // id of 0.
            if (type == TYPE_DISTRICT) {
                DemandAreaBean bean = new DemandAreaBean();
                bean.setType(1);
                bean.setAreaName(geoDistrictsBean.getDistrict());
                bean.setAreaId(geoDistrictsBean.getDistrictId());
                bean.setTownName("");
                bean.setTownId(0);
                areas.add(bean);

            } else if (type == TYPE_TOWN) {
                // Town mode adds a type 0 row for the district with no town fields, then a 所有镇 row
                // with town id 0 when the district has more than one town, then one row per town.
                // A district with 3 towns gives 5 rows, one with 1 town gives 2, and one with none
                // gives only the district row.
                DemandAreaBean bean = new DemandAreaBean();
                bean.setType(0);
                bean.setAreaName(geoDistrictsBean.getDistrict());
                bean.setAreaId(geoDistrictsBean.getDistrictId());
                areas.add(bean);

                List<ResCustomerGeoTownsBean> towns = geoDistrictsBean.getTowns();
                if (towns.size() > 1) {
                    DemandAreaBean allBean = new DemandAreaBean();
                    allBean.setType(1);
                    allBean.setAreaName(geoDistrictsBean.getDistrict());
                    allBean.setAreaId(geoDistrictsBean.getDistrictId());
                    allBean.setTownName("所有镇");
                    allBean.setTownId(0);
                    areas.add(allBean);
                }
                for (int j = 0; j < towns.size(); j++) {
                    ResCustomerGeoTownsBean geoTownsBean = towns.get(j);
                    DemandAreaBean townBean = new DemandAreaBean();
                    townBean.setType(1);
                    townBean.setAreaName(geoDistrictsBean.getDistrict());
                    townBean.setAreaId(geoDistrictsBean.getDistrictId());
                    townBean.setTownName(geoTownsBean.getTown());
                    townBean.setTownId(geoTownsBean.getTownId());
                    areas.add(townBean);
                }
            }
        }
        areaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDemandSelected(ChooseDemandBean demandBean) {

        // The add is skipped when an entry with the same names is already present.
        addDemand(demandBean);

        displayedDemands.clear();
        displayedDemands.addAll(getSelectedDemands());
        selectedAdapter.notifyDataSetChanged();

        // The count comes from selectedDemands, so a repeated pick leaves it unchanged.
        chooseSizeView.setText(String.valueOf(getSelectedCount()));
    }

    public List<ChooseDemandBean> getSelectedDemands() {
        return selectedDemands;
    }

    public void addDemand(ChooseDemandBean bean) {
        // Duplicates are judged by containsDemand, which compares the three names, not ids or
        // object identity.
        if (!containsDemand(bean)) {
            selectedDemands.add(bean);
        }
    }

    public void removeDemand(ChooseDemandBean bean) {
        // Removes every entry with equal city, district and town names. i steps back after each
        // removal so the element shifted into slot i is checked too.
        for (int i = 0; i < selectedDemands.size(); i++) {
            ChooseDemandBean demand = selectedDemands.get(i);
            if (TextUtils.equals(demand.getCityName(), bean.getCityName())) {
                if (TextUtils.equals(demand.getDistrictName(), bean.getDistrictName())) {
                    if (TextUtils.equals(demand.getTownName(), bean.getTownName())) {
                        selectedDemands.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    public int getSelectedCount() {
        return selectedDemands.size();
    }

    public boolean containsDemand(ChooseDemandBean bean) {
        // TextUtils.equals counts two null names as equal, so entries lacking the same name still
        // match each other.
        for (ChooseDemandBean demand : selectedDemands) {
            if (TextUtils.equals(demand.getCityName(), bean.getCityName())) {
                if (TextUtils.equals(demand.getDistrictName(), bean.getDistrictName())) {
                    if (TextUtils.equals(demand.getTownName(), bean.getTownName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public List<CharSequence> getAllAreaNames() {
        return allAreaNames;
    }
}
