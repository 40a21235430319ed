/*
 * Runs a place search screen: as the user types or presses search, it sends an AMap input-tips
 * query for the trimmed text, using the city name from the fragment arguments, and fills the
 * shared locationList that the adapter draws as name and address rows. Both query paths record
 * their request in latestInputtips, so only the newest reply updates the list. Tapping a result
 * that has coordinates posts a LocationSelectedEvent with a camera position on the default
 * EventBus and closes the host activity. initData and bindListeners use the views found in
 * initViews, so those lookups must already have run.
 */
package com.quanotor.estate.addestate.other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.LocationInputs;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.LocationSelectedEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索具体位置
 */
@Route(path = "/SearchLocationFragment/SearchLocationFragment")
public class SearchLocationFragment extends BaseFragment {
    /**
     * The adapter is given this same list object, so the tips callbacks only clear and refill it
     * and then call notifyDataSetChanged; the adapter is never replaced.
     */
    private List<LocationInputs> locationList = new ArrayList<>();
    private LocationAdapter adapter;
    private ListView listView;
    private InputSearchBox searchBox;
    private View cancelView;
    private String cityName;
    /**
     * Each tips callback checks its own request against this field and drops its reply if a newer
     * request has started, so a slow reply for "ab" cannot overwrite the results for "abc".
     */
    private Inputtips latestInputtips;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_location;
    }

    @Override
    protected void initViews() {
        // Casts assume the layout's view types; findView returning null here would make the later
        // setup calls fail.
        listView = (ListView) findView(R.id.search_location_list);
        searchBox = (InputSearchBox) findView(R.id.isb_search);
        cancelView = findView(R.id.tv_cancel);
        setTitleBarVisible(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Window window = getActivity().getWindow();
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the result list is
        // resized rather than hidden under the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setStatusBarStyle(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        searchBox.setHint("请输入搜索地点");
        // getArguments() must be non-null here; the city is only passed to the query, and
        // setCityLimit(false) below does not restrict results to it.
        cityName = getArguments().getString("cityName", "");
        // locationList is passed as it is, not copied, which is what lets the callbacks update the
        // list shown on screen.
        adapter = new LocationAdapter(locationList, getActivity().getApplicationContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without posting an event, so no selection is sent.
                getActivity().finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (locationList.size() > 0) {
                    LocationInputs data = locationList.get(position);
                    // A tip without a point cannot be placed on the map, so the user is asked to
                    // choose a more specific entry and the screen stays open.
                    if (data.getPoint() != null) {
                        LatLng latLng = new LatLng(data.getPoint().getLatitude(), data.getPoint().getLongitude());
                        // For example, a tip at latitude 31.2 and longitude 121.5 gives a camera
                        // centred on that point at zoom level 18.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(18).build();
                        // The event is posted before finish, so a subscriber gets the chosen entry
                        // and its camera target while this screen closes.
                        EventBus.getDefault().post(new LocationSelectedEvent(data, cameraPosition));
                        getActivity().finish();
                    } else {
                        ToastUtils.showShort("请选择具体位置");
                    }
                }
            }
        });

        // Held as a final local so the search-button listener below can call it; unlike the typing
        // path, it also hides the keyboard, even when the keyword is blank.
        final InputSearchBox.OnSearchListener searchListener = new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // After trimming, input made only of spaces counts as empty and sends no request.
                keyword = keyword.trim();
                if (!TextUtils.isEmpty(keyword)) {
                    InputtipsQuery inputTips = new InputtipsQuery(keyword, cityName);
                    inputTips.setCityLimit(false);
                    final Inputtips inputtips = new Inputtips(context, inputTips);
                    // Set before the request starts, which marks any earlier request still in
                    // progress as stale.
                    latestInputtips = inputtips;
                    inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> tipList, int rCode) {
                            if (inputtips != latestInputtips) {
                                return;
                            }
                            // On any other result code the code is shown as a toast and the
                            // current list is kept.
                            if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                                // Each response replaces the whole list. Only the latest request's
                                // response is shown.
                                locationList.clear();
                                for (int i = 0; i < tipList.size(); i++) {
                                    LocationInputs data = new LocationInputs();
                                    data.setCityCode(tipList.get(i).getAdcode());
                                    data.setName(tipList.get(i).getName());
                                    data.setAddress(tipList.get(i).getAddress());
                                    data.setPoint(tipList.get(i).getPoint());
                                    locationList.add(data);
                                    // Each tip's adcode, address, district and POI id are logged,
                                    // joined by "|".
                                    Logger.log(tipList.get(i).getAdcode() + "|" + tipList.get(i).getAddress() + "|"
                                            + tipList.get(i).getDistrict() + "|" + tipList.get(i).getPoiID(), new Object[0]);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(String.valueOf(rCode));
                            }
                        }
                    });
                    // The reply arrives later through the listener set above, not in this call.
                    inputtips.requestInputtipsAsyn();
                }
                KeyboardUtils.hideSoftInput(getActivity());
            }
        };

        // Runs on every text change to give live suggestions; it builds the same query as the
        // search path but leaves the keyboard open, and clearing the text sends no request, so the
        // last results stay listed.
        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                text = text.trim();
                if (!TextUtils.isEmpty(text)) {
                    InputtipsQuery inputTips = new InputtipsQuery(text, cityName);
                    inputTips.setCityLimit(false);
                    final Inputtips inputtips = new Inputtips(context, inputTips);
                    latestInputtips = inputtips;
                    inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> tipList, int rCode) {
                            // Same staleness check as the search path, since both paths write to
                            // latestInputtips.
                            if (inputtips != latestInputtips) {
                                return;
                            }
                            if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                                // Replaces the whole list with this reply's tips.
                                locationList.clear();
                                for (int i = 0; i < tipList.size(); i++) {
                                    LocationInputs data = new LocationInputs();
                                    data.setCityCode(tipList.get(i).getAdcode());
                                    data.setName(tipList.get(i).getName());
                                    data.setAddress(tipList.get(i).getAddress());
                                    data.setPoint(tipList.get(i).getPoint());
                                    locationList.add(data);
                                    Logger.log(tipList.get(i).getAdcode() + "|" + tipList.get(i).getAddress() + "|"
                                            + tipList.get(i).getDistrict() + "|" + tipList.get(i).getPoiID(), new Object[0]);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShort(String.valueOf(rCode));
                            }
                        }
                    });
                    inputtips.requestInputtipsAsyn();
                }
            }
        });

        // The search button calls the shared searchListener, so button presses and the search box
        // share one code path.
        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                searchListener.onSearch(keyword);
            }
        });
    }

    /**
     * Draws the entries of items; its Filter can later replace items with a filtered list.
     */
    class LocationAdapter extends BaseAdapter implements Filterable {
        private List<LocationInputs> items;
        private ArrayList<LocationInputs> allItems;
        private Context context;
        private LocationFilter filter;

        public LocationAdapter(List<LocationInputs> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null items list shows as an empty list instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the entry's name rather than the LocationInputs object; the click handler
            // reads locationList directly instead of using this.
            return items.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row uses the route_inputs layout and shows the entry's name and address.
            ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.route_inputs, position);
            LocationInputs data = items.get(position);
            viewHolder.setText(R.id.tv_inputs_name, data.getName());
            viewHolder.setText(R.id.tv_inputs_address, data.getAddress());
            return viewHolder.getConvertView();
        }

        @Override
        public Filter getFilter() {
            // Created on first request and reused afterwards.
            if (filter == null) {
                filter = new LocationFilter();
            }
            return filter;
        }

        private class LocationFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // allItems is created empty on the first filtering pass if nothing has set it.
                if (allItems == null) {
                    allItems = new ArrayList<LocationInputs>();
                }

                if (constraint == null || constraint.length() == 0) {
                    ArrayList<LocationInputs> list = allItems;
                    filterResults.values = list;
                    filterResults.count = list.size();
                } else {
                    // The constraint is lowercased, then compared case-sensitively with
                    // startsWith, first against the name and then against the address; because of
                    // the else-if, an entry matching both is added only once.
                    String prefixString = constraint.toString().toLowerCase();

                    ArrayList<LocationInputs> unfilteredValues = allItems;
                    int count = unfilteredValues.size();

                    // Sized to the source count, the most entries a pass can keep.
                    ArrayList<LocationInputs> newValues = new ArrayList<LocationInputs>(count);

                    for (int i = 0; i < count; i++) {
                        LocationInputs data = unfilteredValues.get(i);
                        // Null entries are skipped rather than matched.
                        if (data == null)
                            continue;

                        if (data.getName() != null && data.getName().startsWith(prefixString)) {
                            newValues.add(data);

                        } else if (data.getAddress() != null && data.getAddress().startsWith(prefixString)) {
                            newValues.add(data);
                        }
                    }

                    filterResults.values = newValues;
                    filterResults.count = newValues.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // The filter's list becomes items, so after filtering the adapter no longer draws
                // from the fragment's locationList.
                items = (List<LocationInputs>) results.values;
                // A result with entries triggers a redraw, while an empty result marks the data
                // set as invalid.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
