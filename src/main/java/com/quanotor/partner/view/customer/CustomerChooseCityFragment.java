/*
 * City picker that lists all cities from a local table and posts the chosen city as a
 * CityChangeEvent before closing the activity. If the table is empty, it closes the session, drops
 * the table and asks the server for the list; the handler parses the reply and fills the adapter.
 * A search box queries the table as the user types, and a side letter bar jumps through the main
 * list. One high-accuracy location request starts at once, and the locate row can start it again,
 * with each result passed to the adapter as a status.
 */
package com.quanotor.partner.view.customer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.quanotor.partner.R;
import com.quanotor.partner.area.cache.AllCitiesTable;
import com.quanotor.partner.data.SessionManager;
import com.quanotor.partner.adapter.item.CityListAdapter;
import com.quanotor.partner.adapter.item.CitySearchResultAdapter;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.event.CityChangeEvent;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.widget.SideLetterBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市列表-选择城市
 *
 */
public class CustomerChooseCityFragment extends BaseFragment implements View.OnClickListener {

    private SideLetterBar mLetterBar;
    private ListView mListView;
    private CityListAdapter mCityAdapter;
    private CitySearchResultAdapter mResultAdapter;
    private AMapLocationClient mLocationClient;//高德地图定位
    private ListView mResultListView;
    private EditText searchBox;
    private ImageView clearBtn;
    private ViewGroup emptyView;

    /**
     * The city id passed in by the caller; handed to the city adapter.
     */
    private String cityID;
    /**
     * Backs the main list; list positions other than 0 are used directly as indices into it.
     */
    private List<ResAllCities.CitiesBean> mList;
    /**
     * Set to null while the list is fetched from the server, and recreated on the first search.
     */
    private AllCitiesTable dbManager;
    /**
     * Receives the server reply as a JSON string under "model"; when parsing yields null the
     * earlier empty list is kept and still set on the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String model = data.getString("model");
            LogUtils.logError("lis", "=============" + model);

            ResAllCities citieBean = new Gson().fromJson(model, ResAllCities.class);
            if (citieBean != null) {
                mList = citieBean.getCities();
            }
            mCityAdapter.setCities(mList);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_choose_city;
    }

    @Override
    protected void initView() {
        // Pan mode moves the window instead of resizing it when the keyboard opens over the search
        // box.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView tvOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tvOverlay);
        searchBox = (EditText) findViewById(R.id.et_search);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.add_customer_choose_city_title);
        cityID = getArguments().getString("cityID");
        dbManager = new AllCitiesTable();
        mList = dbManager.getAllCities();
        // The handler goes to the server request only on this branch, so the reply replaces an
        // empty list.
        if (mList.size() == 0) {
            SessionManager.getInstance().close();
            dbManager = null;
            LoginManager.getAllCities(getPhoneState(), BaseApplication.instance.getAllCityVersion(), handler);
        } else {
            LogUtils.logError("have city", mList.get(0).getName() + "name");
        }
        mCityAdapter = new CityListAdapter(mContext, mList, cityID);
        mCityAdapter.setCityClickListener(new CityListAdapter.CityClickListener() {
            @Override
            public void onCityClick(int position, String cityName) {
                // For row 0 the id is found by matching names in mList, and the last match wins;
                // with no match nothing is posted and the screen stays open.
                if (position == 0) {
                    String agentID = "";
                    for (ResAllCities.CitiesBean city : mList) {
                        if (TextUtils.equals(city.getName(), cityName)) {
                            agentID = city.getCityId();
                        }
                    }
                    if (!TextUtils.isEmpty(agentID)) {
                        EventBus.getDefault().post(new CityChangeEvent(agentID, cityName));
                        ((Activity) mContext).finish();
                    }
                } else {
                    // Any other row reads id and name from mList at the same position.
                    EventBus.getDefault().post(new CityChangeEvent(mList.get(position).getCityId(), mList.get(position).getName()));
                    ((Activity) mContext).finish();

                }
            }

            @Override
            public void onLocateClick() {
                // Starts the client again; it is set to a single fix, so each tap yields at most
                // one result.
                mCityAdapter.setLocateStatus(111, null);//正在定位
                mLocationClient.startLocation();
            }
        });
        mListView.setAdapter(mCityAdapter);

        mResultAdapter = new CitySearchResultAdapter(mContext, null);
        mResultListView.setAdapter(mResultAdapter);

        initLocation();
    }

    @Override
    protected void setListener() {
        clearBtn.setOnClickListener(this);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.LetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the letter to a list position, and the list scrolls to it.
                int position = mCityAdapter.getPositionForLetter(letter);
                mListView.setSelection(position);
            }

        });
        searchBox.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable s) {
                String key = s.toString();
                // An empty query hides the clear button, the empty view and the results list
                // together.
                if (TextUtils.isEmpty(key)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    // the table is released while the city list is loaded from the server
                    if (dbManager == null) {
                        dbManager = new AllCitiesTable();
                    }
                    // Searches the local table, which may need recreating if it was dropped during
                    // the server load.
                    List<ResAllCities.CitiesBean> result = dbManager.searchCities(key);
                    // With no matches only the empty view changes; the results adapter keeps
                    // whatever it last held.
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.updateData(result, key);
                    }
                }
            }

        });
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picks the tapped search result, posts its id and name, and closes the activity.
                EventBus.getDefault().post(new CityChangeEvent(mResultAdapter.getCity(position).getCityId(), mResultAdapter.getCity(position).getName()));
                ((Activity) mContext).finish();
            }
        });

    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(mContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix per start call, so the listener fires once per startLocation.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result leaves the adapter's locate status as it was.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        String cityName = amapLocation.getCity();
                        String district = amapLocation.getDistrict();
                        // If the district contains 县, its last character is dropped and it
                        // replaces the city; otherwise the city's last character is dropped.
                        // Example: a four-character city name becomes its first three characters.
                        if (district.contains("县")) {
                            cityName = district.substring(0, district.length() - 1);
                        } else {
                            cityName = cityName.substring(0, cityName.length() - 1);
                        }
                        mCityAdapter.setLocateStatus(888, cityName);//定位成功
                    } else {
                        mCityAdapter.setLocateStatus(666, null);//定位失败
                    }
                }
            }
        });
        // Locating begins as soon as the screen loads, without waiting for a tap.
        mLocationClient.startLocation();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also triggers the watcher, which hides the same views again.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client, then nulls it so this cleanup runs only once.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // Closes the session here as well, matching the close done before the server fetch.
        SessionManager.getInstance().close();
    }
}
