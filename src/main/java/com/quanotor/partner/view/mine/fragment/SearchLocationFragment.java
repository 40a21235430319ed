/*
 * Lets the user type a place name, fetches AMap input tips for each change of the text, and lists
 * them. Tapping a tip posts a CameraMoveEvent centered on its point at zoom 18 and closes the
 * activity. The text watcher fills mSearchList, which the inner adapter holds by reference, so
 * refreshing the list only needs clear, add and notifyDataSetChanged. The cancel button closes the
 * activity without posting anything, and the delete icon empties both the box and the list. The
 * adapter also offers a prefix filter over a separate source list.
 */
package com.quanotor.partner.view.mine.fragment;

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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.adapter.item.LocationInfo;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.CameraMoveEvent;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchLocationFragment extends BaseFragment {
    private ListView mListView;
    private InputsAdapter mAdapter;
    /**
     * Shared with InputsAdapter, which stores this same object as mList; its contents are replaced
     * wholesale on each accepted tip response.
     */
    private List<LocationInfo> mSearchList = new ArrayList<>();
    /**
     * Read from the "cityName" argument, or an empty string when that key is absent; passed to
     * every tip query.
     */
    private String mCityName;
    private EditText mEtSearch;
    private ImageView mIvDeleteSearch;
    private TextView mTvCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_location;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.search_location_list);
        mEtSearch = (EditText) findViewById(R.id.et_name);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mIvDeleteSearch = (ImageView) findViewById(R.id.iv_delete_search);
        setVisibleTitleBar(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCityName = getArguments().getString("cityName", "");
        // Needs mListView, looked up in initView, to be set before this runs.
        mAdapter = new InputsAdapter(mSearchList, getActivity().getApplicationContext());
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void setListener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the index into mSearchList; position comes from the adapter, which shows
                // that same list.
                if (mSearchList.size() > 0) {
                    LocationInfo locationInfo = mSearchList.get(position);
                    // A tip without a point cannot move the camera, so the tap is ignored and the
                    // screen stays open.
                    if (locationInfo.getLocation() == null) {
                        return;
                    }
                    LatLng latLng = new LatLng(locationInfo.getLocation().getLatitude(), locationInfo.getLocation().getLongitude());
                    CameraPosition mCameraPosition = new CameraPosition.Builder()
                            .target(latLng).zoom(18).build();
                    // The event carries both the chosen tip and a camera position on its
                    // coordinates at zoom 18; the activity closes right after posting.
                    EventBus.getDefault().post(new CameraMoveEvent(locationInfo, mCameraPosition));
                    getActivity().finish();
                }

            }
        });
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onChanged(Editable s) {
                // Icon visibility follows the raw length while the query follows the trimmed text:
                // typing three spaces shows the icon but sends no request.
                if (s.toString().length() == 0) {
                    mIvDeleteSearch.setVisibility(View.GONE);
                } else {
                    mIvDeleteSearch.setVisibility(View.VISIBLE);
                }
                final String newText = s.toString().trim();
                if (!TextUtils.isEmpty(newText)) {
                    // The city name goes with the query, but setCityLimit(false) lets results come
                    // from outside that city.
                    InputtipsQuery inputquery = new InputtipsQuery(newText, mCityName);
                    inputquery.setCityLimit(false);//不限制在当前城市
                    Inputtips inputTips = new Inputtips(mContext, inputquery);
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        @Override
                        public void onGetInputtips(List<Tip> tipList, int rCode) {
                            if (!newText.equals(mEtSearch.getText().toString().trim())) {
                                return;
                            }
                            if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                                // Each successful response replaces the whole list. Every
                                // keystroke fires its own async request, so only the response
                                // for the text currently in the box is applied.
                                mSearchList.clear();
                                for (int i = 0; i < tipList.size(); i++) {
                                    LocationInfo inputInfo = new LocationInfo();
                                    // Fields are mapped across as written: adcode into address,
                                    // the tip name into cityName, and the tip address into
                                    // districtName, the last two being what getView shows.
                                    inputInfo.setAddress(tipList.get(i).getAdcode());
                                    inputInfo.setCityName(tipList.get(i).getName());
                                    inputInfo.setDistrictName(tipList.get(i).getAddress());
                                    inputInfo.setLocation(tipList.get(i).getPoint());
                                    mSearchList.add(inputInfo);
                                    // Logs adcode, address, district and POI id for each tip,
                                    // separated by "|".
                                    LogUtils.logError(tipList.get(i).getAdcode() + "|"
                                            + tipList.get(i).getAddress() + "|"
                                            + tipList.get(i).getDistrict() + "|"
                                            + tipList.get(i).getPoiID());
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // On failure the previous list stays on screen and the AMap result
                                // code is shown in a toast.
                                ToastUtils.showLongToast(mContext, rCode);
                            }
                        }
                    });
                    // Every non-blank change launches a new request and earlier ones keep running,
                    // which is why the callback compares its text with the box before applying
                    // anything.
                    inputTips.requestInputtipsAsyn();
                }
            }
        });
        mIvDeleteSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which hides the icon and skips the
                // request; clearing the list afterward removes tips already shown.
                mEtSearch.setText("");
                mSearchList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Backs the list with LocationInfo rows, showing each entry's cityName and districtName, and
     * can swap its list for a filtered one.
     */
    class InputsAdapter extends BaseAdapter implements Filterable {
        private List<LocationInfo> mList;
        private Context context;

        public InputsAdapter(List<LocationInfo> mList, Context context) {
            this.mList = mList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return (mList == null) ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the tip name string, not the LocationInfo; the click handler reads
            // mSearchList directly instead.
            return mList.get(position).getCityName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Binds one row of the route_inputs layout, passing the recycled convertView so
            // ViewHolder.get can reuse it.
            ViewHolder vh = ViewHolder.get(context, convertView, parent, R.layout.route_inputs, position);
            LocationInfo locationInfo = mList.get(position);
            vh.setText2(R.id.tv_inputs_name, locationInfo.getCityName());
            vh.setText2(R.id.tv_inputs_address, locationInfo.getDistrictName());
            return vh.getConvertView();
        }

        //自定义过滤器
        @Override
        public Filter getFilter() {
            // Created on first request and reused afterward.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private ArrayFilter mFilter;
        // Source list that the filter matches against.
        private ArrayList<LocationInfo> mUnfilteredData;

        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // Created empty on first use, which yields zero results until it holds entries.
                if (mUnfilteredData == null) {
                    mUnfilteredData = new ArrayList<LocationInfo>();
                }

                // A null or empty prefix returns the source list object itself, not a copy.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<LocationInfo> list = mUnfilteredData;
                    results.values = list;
                    results.count = list.size();
                } else {
                    // An entry matches when its cityName, or failing that its districtName, starts
                    // with the lowercased prefix, so each entry is added at most once; for example
                    // "Ab" is compared as "ab".
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<LocationInfo> unfilteredValues = mUnfilteredData;
                    int count = unfilteredValues.size();

                    ArrayList<LocationInfo> newValues = new ArrayList<LocationInfo>(count);

                    for (int i = 0; i < count; i++) {
                        LocationInfo info = unfilteredValues.get(i);
                        if (info != null) {
                            if (info.getCityName() != null && info.getCityName().startsWith(prefixString)) {
                                newValues.add(info);
                            } else {
                                if (info.getDistrictName() != null && info.getDistrictName().startsWith(prefixString)) {
                                    newValues.add(info);

                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //noinspection unchecked
                mList = (List<LocationInfo>) results.values;
                // mList now points at the filter result, so later changes to mSearchList no longer
                // reach this adapter; a non-empty result refreshes rows, while an empty one marks
                // the data invalid.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
