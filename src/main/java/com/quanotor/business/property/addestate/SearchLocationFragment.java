/*
 * Looks up place suggestions from the AMap input tips service while the user types, and lists each
 * suggestion's name and address. The text watcher sends one asynchronous query per edit. Each
 * matching reply replaces the shared locations list, and the adapter renders that list. Tapping a
 * suggestion that has coordinates posts a PoiSelectedEvent with a camera position centred on that
 * point and closes the activity. The cancel and clear buttons either leave the screen or reset the
 * search.
 */
package com.quanotor.business.property.addestate;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.quanotor.partner.base.ViewHolder;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.LocationInputs;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.PoiSelectedEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchLocationFragment extends BaseFragment {
    private ListView resultList;
    /**
     * The adapter holds this same list instance, so the watcher and the clear button update the
     * screen by changing this list and calling notify.
     */
    private List<LocationInputs> locations = new ArrayList<>();
    private SearchLocationFragment.LocationAdapter adapter;
    private EditText searchInput;
    private TextView cancelButton;
    private ImageView clearButton;
    /**
     * Read with a default value, so the query below never receives a null city.
     */
    private String cityName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_location;
    }

    @Override
    protected void initView() {
        resultList = (ListView) findView(R.id.search_location_list);
        searchInput = (EditText) findView(R.id.et_name);
        cancelButton = (TextView) findView(R.id.tv_cancel);
        clearButton = (ImageView) findView(R.id.iv_delete_search);
        // The title bar is hidden because this layout supplies its own search bar with a cancel
        // button.
        showTitleBar(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cityName = getArguments().getString("cityName", "");
        // The application context is used for inflating rows, so the adapter holds no reference to
        // the activity.
        adapter = new LocationAdapter(locations, getActivity().getApplicationContext());
        resultList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap that arrives while the list is empty.
                if (locations.size() > 0) {
                    LocationInputs location = locations.get(position);
                    // A tip without a point cannot be shown on the map, so the user gets a toast
                    // and the screen stays open.
                    if (location.getPoint() != null) {
                        LatLng latLng = new LatLng(location.getPoint().getLatitude(), location.getPoint().getLongitude());
                        // Zoom 18 is a close street-level view centred on the tip's coordinates.
                        // It travels with the location in the event so the receiver can move its
                        // map.
                        CameraPosition cp = new CameraPosition.Builder().target(latLng).zoom(18).build();
                        EventBus.getDefault().post(new PoiSelectedEvent(location, cp));
                        getActivity().finish();
                    } else {
                        ToastUtils.showToast(context, "暂无此地相关数据");
                    }
                }
            }
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                // The clear button follows the raw text, but the query uses the trimmed text. So
                // input made only of spaces shows the clear button yet sends no request.
                if (s.toString().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                final String newText = s.toString().trim();
                if (!TextUtils.isEmpty(newText)) {
                    // The city is passed as a hint only. With setCityLimit(false), the service may
                    // also return tips from other cities.
                    InputtipsQuery inputquery = new InputtipsQuery(newText, cityName);
                    inputquery.setCityLimit(false);
                    Inputtips inputTips = new Inputtips(context, inputquery);
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {

                        @Override
                        public void onGetInputtips(List<Tip> tipList, int rCode) {
                            // Replies for text that is no longer in the search box are ignored.
                            if (!newText.equals(searchInput.getText().toString().trim())) {
                                return;
                            }
                            if (rCode == 1000) {// 正确返回
                                // A successful reply replaces the whole list, so earlier
                                // suggestions never mix with new ones.
                                locations.clear();
                                for (int i = 0; i < tipList.size(); i++) {
                                    LocationInputs location = new LocationInputs();
                                    // The tip's adcode is stored as the location's city code. The
                                    // point may be null, and the tap handler checks for that.
                                    location.setCityCode(tipList.get(i).getAdcode());
                                    location.setName(tipList.get(i).getName());
                                    location.setAddress(tipList.get(i).getAddress());
                                    location.setPoint(tipList.get(i).getPoint());
                                    locations.add(location);
                                    com.orhanobut.logger.e.b(tipList.get(i).getAdcode() + "|" + tipList.get(i).getAddress() + "|" + tipList.get(i).getDistrict() + "|" + tipList.get(i).getPoiID(), new Object[0]);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // On any other result code, the current list is left as it is and
                                // the code is passed to the error toast.
                                ToastUtils.showErrorCode(context, rCode);
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher again, which hides the clear button and
                // sends no query. A reply still in flight then fails the staleness check against
                // the empty box and is dropped.
                searchInput.setText("");
                locations.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Draws the fragment's location list. It can also swap in a filtered list through its
     * Filterable implementation.
     */
    class LocationAdapter extends BaseAdapter implements Filterable {
        private List<LocationInputs> displayedLocations;
        private Context context;
        private ArrayList<LocationInputs> allLocations;
        private LocationFilter filter;

        public LocationAdapter(List<LocationInputs> locations, Context context) {
            super();
            // Keeps a reference to the caller's list, so changes the fragment makes show up on the
            // next notify call.
            this.displayedLocations = locations;
            this.context = context;
        }

        @Override
        public int getCount() {
            return displayedLocations == null ? 0 : displayedLocations.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the location's name string, not the LocationInputs object itself.
            return displayedLocations.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.route_inputs, position);
            LocationInputs location = displayedLocations.get(position);
            holder.setText(R.id.tv_inputs_name, location.getName());
            holder.setText(R.id.tv_inputs_address, location.getAddress());

            return holder.getConvertView();
        }

        @Override
        public Filter getFilter() {
            // The filter is created once on first request and reused afterwards.
            if (filter == null) {
                filter = new LocationFilter();
            }

            return filter;
        }

        private class LocationFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // allLocations starts as null and is created empty here the first time a filter
                // runs, so the code below never iterates a null list.
                if (allLocations == null) {
                    allLocations = new ArrayList<LocationInputs>();
                }
                // A null or empty constraint returns the whole allLocations list unchanged.
                if (constraint == null || constraint.length() == 0) {
                    results.values = allLocations;
                    results.count = allLocations.size();
                } else {
                    // Only the constraint is lowercased, and the stored text is compared as is.
                    // For example, "Park" becomes "park", which matches a name "park road" but not
                    // "Park Road".
                    String filterString = constraint.toString().toLowerCase();

                    final ArrayList<LocationInputs> list = allLocations;
                    int count = list.size();

                    final ArrayList<LocationInputs> nlist = new ArrayList<LocationInputs>(count);
                    for (int i = 0; i < count; i++) {
                        LocationInputs location = list.get(i);

                        if (null != location) {
                            // The name is checked before the address. Because of the else-if, a
                            // location whose name and address both match is added only once.
                            if (location.getName() != null && location.getName().startsWith(filterString)) {
                                nlist.add(location);
                            } else if (location.getAddress() != null && location.getAddress().startsWith(filterString)) {
                                nlist.add(location);
                            }
                        }
                    }

                    results.values = nlist;
                    results.count = nlist.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The displayed list is replaced by the filter's result list. A positive count
                // refreshes the rows, and a zero count invalidates the data set.
                displayedLocations = (List<LocationInputs>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }


}
