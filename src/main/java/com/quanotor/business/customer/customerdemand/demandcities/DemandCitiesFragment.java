/*
 * Top-level city picker for demand regions. City and hot-city data come from
 * ApiRequest.getDemandCities into lists shared with CityListAdapter, and the side letter bar
 * scrolls the list by initial. Location runs in this order: checkPermissions, then
 * onPermissionGranted, then startLocation, then onLocationChanged, which writes the city name into
 * locationText. Tapping the located name, a hot city or a city row opens DemandAreaFragment for
 * that city, but only when it has children. Selections are shared with that fragment through
 * DemandCityStore. Submit posts a sticky DemandCitiesEvent and finishes the activity, and
 * receiving a DemandCitiesEvent finishes it as well.
 */
package com.quanotor.business.customer.customerdemand.demandcities;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.event.DemandCitiesEvent;
import com.quanotor.partner.event.SelectedCitiesEvent;
import com.quanotor.partner.http.request.ApiRequest;
import com.quanotor.partner.http.request.callback.ResponseCallback;
import com.quanotor.partner.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 需求区域列表展示fragment
 */

public class DemandCitiesFragment extends BaseFragment implements AMapLocationListener {
    /**
     * Passed to checkPermissions and matched in onPermissionGranted to start locating.
     */
    public static final int LOCATION_REQUEST_CODE = 123;
    private ListView cityList;
    private CityListAdapter cityAdapter;
    /**
     * The adapter holds these same list objects, so onSuccess refills them in place; assigning new
     * lists would leave the adapter showing the old ones.
     */
    private List<ResDemandCities.CityBean> allCities = new ArrayList<>();
    /**
     * 所有热门城市
     */
    private List<ResDemandCities.HotCity> hotCities = new ArrayList<>();
    /**
     * Starts as an empty ResDemandCities and is replaced in onSuccess; the click handlers look
     * cities up here rather than in allCities.
     */
    private ResDemandCities cityData = new ResDemandCities();
    private SideLetterBar letterBar;
    private ListView selectedList;
    private SelectedCityAdapter selectedAdapter;
    private TextView chooseCountView;
    private ImageView arrowIcon;
    private View chooseLayout;
    private View submitButton;
    private TextView locationText;
    /**
     * True while the selected list is hidden; kept in step with the arrow icon and the list
     * visibility.
     */
    private boolean collapsed = true;
    /**
     * Non-null only between startLocation and stopLocationClient.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_cities;
    }

    @Override
    protected void initView() {
        setTitle("需求区域");
        // Pans the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        cityList = (ListView) findView(R.id.lv_all_city);
        chooseCountView = (TextView) findView(R.id.tv_choose_count);
        chooseLayout = findView(R.id.ll_choose_demand_city);
        selectedList = (ListView) findView(R.id.lv_has_select_demand);
        arrowIcon = (ImageView) findView(R.id.iv_down_or_up);
        TextView overlay = (TextView) findView(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findView(R.id.side_letter_bar);
        letterBar.setOverlay(overlay);
        submitButton = findView(R.id.tv_submit);
        locationText = (TextView) findView(R.id.tv_location);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Location starts only after the permission is granted, through onPermissionGranted.
        checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        showLoading();

        cityAdapter = new CityListAdapter(context, allCities, hotCities);
        cityList.setAdapter(cityAdapter);

        // Loading is hidden only in onSuccess; cityData and the adapter lists stay empty until a
        // response arrives.
        ApiRequest.getDemandCities(getRequestTag(), UserPrefs.getUserId(context), new ResponseCallback<ResDemandCities>() {
            @Override
            public void onSuccess(ResDemandCities data) {
                cityData = data;
                hideLoading();
                allCities.clear();
                allCities.addAll(data.getAllCities());
                hotCities.clear();
                hotCities.addAll(data.getHotCities());
                cityAdapter.notifyDataSetChanged();
            }
        });
        // The count and the selected list read DemandCityStore, which DemandAreaFragment also
        // changes. initListener attaches a listener to selectedAdapter, so initData must run
        // first.
        chooseCountView.setText(String.valueOf(DemandCityStore.getSelectedCount()));


        selectedAdapter = new SelectedCityAdapter(context, DemandCityStore.getSelectedList());
        selectedList.setAdapter(selectedAdapter);
    }

    private void startLocation() {
        // This placeholder matches no city name, so tapping locationText does nothing until a fix
        // arrives.
        locationText.setText("定位中");
        // Tears down any previous client first, so pressing reset repeatedly never leaves two
        // clients reporting.
        stopLocationClient();
        locationClient = new AMapLocationClient(context);
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        // 设置定位模式为Hight_Accuracy高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 每两秒定位一次
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * The null check and the reset to null let this run any number of times.
     */
    private void stopLocationClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates before the fragment is torn down, so onLocationChanged no longer
        // touches its views.
        stopLocationClient();
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the letter to a row index, and setSelection scrolls that row to
                // the top.
                int position = cityAdapter.getLetterPosition(letter);
                cityList.setSelection(position);
            }
        });

        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the trimmed location text with each city's name and opens the area
                // screen for every match that has children.
                for (ResDemandCities.CityBean bean : cityData.getAllCities()) {
                    if (bean.getName().equals(locationText.getText().toString().trim())) {
                        if (bean.getChilds() != null && bean.getChilds().size() != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("area", bean);
                            startFragment(DemandAreaFragment.class, bundle);
                        }
                    }
                }
            }
        });

        findView(R.id.tv_location_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
            }
        });

        if (null != cityAdapter) {
            cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                @Override
                public void onLocateClick() {

                }

                @Override
                public void onHotCityClick(int position) {
                    // position indexes the hot-city list; the matching city is then found in
                    // allCities by code, because the area screen needs its child tree.
                    ResDemandCities.HotCity hotCity = cityData.getHotCities().get(position);
                    for (ResDemandCities.CityBean bean : cityData.getAllCities()) {
                        if (bean.getCode().equals(hotCity.getCode())) {
                            if (bean.getChilds() != null && bean.getChilds().size() != 0) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("area", bean);
                                startFragment(DemandAreaFragment.class, bundle);
                            }
                        }
                    }
                }

                @Override
                public void onCityClick(int position) {
                    if (cityData.getAllCities() != null && cityData.getAllCities().size() != 0) {
                        // Row positions run one ahead of the city list: position 1 opens index 0.
                        ResDemandCities.CityBean bean = cityData.getAllCities().get(position - 1);
                        if (bean.getChilds() != null && bean.getChilds().size() != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("area", bean);
                            startFragment(DemandAreaFragment.class, bundle);
                        }
                    }
                }
            });
        }

        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectedList();
            }
        });

        selectedAdapter.setOnSelectionChangeListener(new SelectedCityAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(int size) {
                // When the selection empties, the panel collapses; the city rows and the count are
                // then refreshed from the store.
                if (size == 0) {
                    arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
                    selectedList.setVisibility(View.GONE);
                    collapsed = true;
                }
                cityAdapter.refresh();
                chooseCountView.setText(DemandCityStore.getSelectedCount() + "");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is taken from DemandCityStore at the moment of the tap and posted as
                // sticky, so a subscriber can still receive it after this activity finishes.
                EventBus.getDefault().postSticky(new DemandCitiesEvent(DemandCityStore.getDemandResult()));
                getActivity().finish();
            }
        });
    }

    /**
     * Opens only when the store holds selections; closing always works.
     */
    private void toggleSelectedList() {
        if (collapsed) {
            if (DemandCityStore.getSelectedList().size() != 0) {
                arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_uparrow_icon));
                selectedList.setVisibility(View.VISIBLE);
                collapsed = false;
            }
        } else {
            collapsed = true;
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
            selectedList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(Object msg) {
        super.onEventMainThread(msg);
        if (msg instanceof SelectedCitiesEvent) {
            if (msg instanceof SelectedCitiesEvent) {
                // Collapses the panel when nothing remains selected, then refreshes the count, the
                // selected list and the city rows.
                if (DemandCityStore.getSelectedCount() == 0) {
                    arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
                    selectedList.setVisibility(View.GONE);
                    collapsed = true;
                }
                chooseCountView.setText(DemandCityStore.getSelectedCount() + "");
                selectedAdapter.notifyDataSetChanged();
                cityAdapter.refresh();
            }
        }else if(msg instanceof DemandCitiesEvent){
            // A DemandCitiesEvent, the type both submit buttons post, also closes this screen.
            getActivity().finish();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case LOCATION_REQUEST_CODE:
                // Each grant for this code starts a fresh location client.
                startLocation();
                break;
            default:
                break;
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a successful fix; the city name written here is what the
            // locationText click compares against the city names.
            if (amapLocation.getErrorCode() == 0) {
                locationText.setText(amapLocation.getCity());
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // The failure text matches no city, so the location tap stays inert until reset
                // succeeds.
                locationText.setText("定位失败");
            }
        }
    }
}
