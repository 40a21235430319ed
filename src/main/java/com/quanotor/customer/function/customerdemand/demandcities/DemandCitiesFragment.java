/*
 * Shows a screen for choosing demand areas: it loads all cities and hot cities from the server
 * into an indexed list, opens a district page for a city that has children, and keeps the chosen
 * areas in the shared AreaDataHolder. A location-permission check comes first, and a grant leads
 * to startLocation, whose AMap callback writes the current city name into the location text;
 * tapping that text matches it by name against the loaded cities. The selected-area count and the
 * collapsible selected-area list are refreshed both from the selected-area adapter's callback and
 * from AreaSelectChangedEvent. Submitting posts the AreaDataHolder result as a sticky
 * CityChangeEvent and finishes the activity.
 */
package com.quanotor.customer.function.customerdemand.demandcities;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quanotor.customer.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.event.AreaSelectChangedEvent;
import com.quanotor.partner.event.CityChangeEvent;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.api.callback.DataCallback;
import com.quanotor.partner.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/DemandCitiesFragment/DemandCitiesFragment")
public class DemandCitiesFragment extends BaseFragment implements
        AMapLocationListener {

    /**
     * Request code passed to checkPermissions from initData and from the reset button;
     * onPermissionGranted starts location only when this code comes back.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 123;
    private ListView cityListView;
    private SideLetterBar letterBar;
    private CityListAdapter cityAdapter;
    private TextView chooseCountView;
    private View chooseLayout;
    private ListView selectedListView;
    private SelectedAreaAdapter selectedAdapter;
    private TextView locationTextView;
    /**
     * These two lists are the objects handed to CityListAdapter, so the response is copied into
     * them with clear and addAll; assigning new lists to the fields would leave the adapter
     * showing the old ones.
     */
    private List<ResDemandCities.CityBean> allCities = new ArrayList<>();
    private List<ResDemandCities.HotCity> hotCities = new ArrayList<>();
    private ImageView arrowView;
    private View submitView;
    /**
     * Replaced by the whole server response on success; the click handlers read cities, codes and
     * positions from this object rather than from allCities.
     */
    private ResDemandCities cityData = new ResDemandCities();
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;
    /**
     * True means the selected-area list is hidden and the arrow shows the down icon;
     * toggleCityList, the selection callback and the event handler all keep these three in step.
     */
    private boolean isCollapsed = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_cities;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("需求区域");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        cityListView = (ListView) findView(R.id.lv_all_city);
        chooseCountView = (TextView) findView(R.id.tv_choose_count);
        chooseLayout = findView(R.id.ll_choose_demand_city);
        selectedListView = (ListView) findView(R.id.lv_has_select_demand);
        arrowView = (ImageView) findView(R.id.iv_down_or_up);
        TextView mOverlay = (TextView) findView(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findView(R.id.side_letter_bar);
        letterBar.setOverlay(mOverlay);
        submitView = findView(R.id.tv_submit);
        locationTextView = (TextView) findView(R.id.tv_location);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The location request and the city request run independently; a grant leads to
        // startLocation through onPermissionGranted.
        checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        showLoading();
        // The adapter must exist before initListeners sets its click listener, because that method
        // skips the city listener while cityAdapter is still null.
        cityAdapter = new CityListAdapter(context, allCities, hotCities);
        cityListView.setAdapter(cityAdapter);

        ApiRequest.getDemandCities(getLifecycleProvider(), UserUtils.getCityCode(context), false, new DataCallback<ResDemandCities>() {
            @Override
            public void onSuccess(ResDemandCities body) {
                // The loading indicator is hidden on both success and failure; after a failure
                // cityData keeps its previous value.
                cityData = body;
                hideLoading();
                allCities.clear();
                allCities.addAll(body.getAllCities());
                hotCities.clear();
                hotCities.addAll(body.getHotCities());
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });

        // The count and the selected list come from AreaDataHolder's shared state, so areas chosen
        // before this screen opened are shown at once.
        chooseCountView.setText(String.valueOf(AreaDataHolder.getSelectedCount()));

        selectedAdapter = new SelectedAreaAdapter(context, AreaDataHolder.getSelectedAreas());
        selectedListView.setAdapter(selectedAdapter);
    }

    private void startLocation() {
        locationTextView.setText("定位中");
        // Any earlier client is stopped and destroyed first, so repeated taps on the reset button
        // leave only one client sending results to this listener.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        try {
            // The served AMap location SDK's constructor declares Exception (privacy checks).
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            // If the client can't be created, the text shows failure and no option or listener is
            // set.
            locationTextView.setText("定位失败");
            return;
        }
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a fix every 2000 ms in high-accuracy mode; each result overwrites the location
        // text until the client is replaced here or destroyed in onDestroy.
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    protected void initListeners() {
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter turns the touched letter into a list row, and the list jumps to that
                // row.
                int position = cityAdapter.getPositionForLetter(letter);
                cityListView.setSelection(position);
            }
        });
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed location text is compared with each city name, so the status texts
                // for locating or failure match no city and the tap does nothing; only a matching
                // city with a non-empty child list opens the district page.
                for (ResDemandCities.CityBean allCity : cityData.getAllCities()) {
                    if (allCity.getName().equals(locationTextView.getText().toString().trim()) && allCity.getChilds() != null && allCity.getChilds().size() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("area", allCity);
                        startFragment(DemandAreaFragment.class, bundle);
                    }

                }
            }
        });
        findView(R.id.tv_location_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
        });
        if (cityAdapter != null) {
            cityAdapter.setOnCityClickListener(new CityListAdapter.
                    OnCityClickListener() {
                @Override
                public void onHotCityClick(int hotCityPst) {
                    // hotCityPst indexes the hot-city list, and the matching entry in all cities
                    // is found by code so the district page gets the full CityBean with its
                    // children.
                    ResDemandCities.HotCity hotCity = cityData.getHotCities().get(hotCityPst);
                    for (ResDemandCities.CityBean allCity : cityData.getAllCities()) {
                        if (allCity.getCode().equals(hotCity.getCode()) && allCity.getChilds() != null && allCity.getChilds().size() != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("area", allCity);
                            startFragment(DemandAreaFragment.class, bundle);
                        }
                    }
                }

                @Override
                public void onCityClick(int cityPst) {
                    if (cityData.getAllCities() != null && cityData.getAllCities().size() != 0) {
                        // The adapter position is one ahead of the index into getAllCities, so
                        // position 1 reads the first city.
                        ResDemandCities.CityBean cityBean = cityData.getAllCities().get(cityPst - 1);
                        if (cityBean.getChilds() != null && cityBean.getChilds().size() != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("area", cityBean);
                            startFragment(DemandAreaFragment.class, bundle);
                        }
                    }
                }

                @Override
                public void onLocateClick() {

                }
            });
        }
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCityList();
            }
        });
        selectedAdapter.setOnSelectionChangedListener(new SelectedAreaAdapter.
                OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int mSelected) {
                // When the last selected area is removed, the selected list collapses and the
                // arrow flips down; with areas left, its state stays as it is.
                if (mSelected == 0) {
                    arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
                    selectedListView.setVisibility(View.GONE);
                    isCollapsed = true;
                }
                cityAdapter.refreshSelection();
                chooseCountView.setText(AreaDataHolder.getSelectedCount() + "");
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky so that a subscriber registering after this point still receives
                // the result; the activity then finishes.
                EventBus.getDefault().postSticky(new CityChangeEvent(AreaDataHolder.getSelectedResult()));
                getActivity().finish();
            }
        });
    }

    private void toggleCityList() {
        if (isCollapsed) {
            // Expands only when at least one area is selected; with none, a tap leaves the list
            // collapsed.
            if (AreaDataHolder.getSelectedAreas().size() != 0) {
                arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_uparrow_icon));
                selectedListView.setVisibility(View.VISIBLE);
                isCollapsed = false;
            }
        } else {
            isCollapsed = true;
            arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
            selectedListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // AreaSelectChangedEvent does the same refresh as the selection callback and also tells
        // the selected-area adapter to redraw.
        boolean equals = o instanceof AreaSelectChangedEvent;
        if (equals) {
            if (equals) {
                if (AreaDataHolder.getSelectedCount() == 0) {
                    arrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.selectcitypage_downarrow_icon));
                    selectedListView.setVisibility(View.GONE);
                    isCollapsed = true;
                }
                chooseCountView.setText(AreaDataHolder.getSelectedCount() + "");
                selectedAdapter.notifyDataSetChanged();
                cityAdapter.refreshSelection();
            }
        } else if (o instanceof CityChangeEvent) {
            // CityChangeEvent is the event this screen posts on submit; receiving it finishes the
            // hosting activity.
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping and destroying the client ends the repeating location updates before the
        // fragment goes away.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored; a non-success code is logged with its code and info, and the
        // text shows failure.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                locationTextView.setText(amapLocation.getCity());
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                locationTextView.setText("定位失败");
            }
        }
    }
}
