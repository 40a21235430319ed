/*
 * Feeds a ListView of cities headed by a locate row. The constructor and setCities insert a
 * placeholder city at index 0 of the given list. For each run of equal sort keys, they record the
 * first position in letterIndex and the key in letters. getView draws position 0 as the locate
 * row, whose text and click action follow the status passed to setLocateStatus or setStatus. It
 * draws every other position as a city row, with a letter header where a run starts and a check
 * mark on the selected city. Clicks go to the single listener set by either setter.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResAllCities;
import com.quanotor.partner.utils.LetterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    /**
     * Two view types: 0 for the locate row and 1 for city rows; see getItemViewType.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    private Context context;
    private LayoutInflater inflater;

    private List<ResAllCities.CitiesBean> cities;
    /**
     * Maps each sort key to the first position holding it; getPositionForLetter reads it.
     */
    private HashMap<String, Integer> letterIndex;
    /**
     * Same length as cities; a slot holds the sort key only where a new run starts and stays null
     * elsewhere.
     */
    private String[] letters;

    // 定位状态：111 正在定位，666 定位失败，888 定位成功
    private int locateStatus = 111;
    private String locatedCity;
    /**
     * Shared by setCityClickListener and setCityPickListener, so whichever setter is called last
     * decides who is notified.
     */
    private CityClickListener listener;
    /**
     * Compared with each city's id to place the check mark; a click on a city row changes it.
     */
    private String selectedCityId;

    /**
     * The given list itself is changed: a placeholder is inserted at index 0, so each index the
     * caller knew is shifted up by one.
     */
    public CityListAdapter(Context context, List<ResAllCities.CitiesBean> cities, String selectedCityId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.selectedCityId = selectedCityId;

        if (cities == null) {
            cities = new ArrayList<>();
        }
        this.cities = cities;

        ResAllCities.CitiesBean city = new ResAllCities.CitiesBean();
        city.setCityId("0");
        city.setPinyin("0");
        city.setName("定位");
        cities.add(0, city);

        int size = cities.size();
        letterIndex = new HashMap<>();
        letters = new String[size];
        // Each city's key is compared with the previous city's key; position 0 is compared against
        // the empty string.
        for (int i = 0; i < size; i++) {
            ResAllCities.CitiesBean c = cities.get(i);

            String sortString = LetterUtils.getSortKey(c.getPinyin());
            String preString;
            if (i >= 1) {
                preString = LetterUtils.getSortKey(cities.get(i - 1).getPinyin());
            } else {
                preString = "";
            }
            if (!TextUtils.equals(sortString, preString)) {
                // Example: if positions 1 and 2 share key B and position 3 has key C, letterIndex
                // holds B to 1 and C to 3, and letters holds B at 1, null at 2 and C at 3.
                letterIndex.put(sortString, i);
                letters[i] = sortString;
            }
        }
    }

    /**
     * 设置cities列表数据
     */
    public void setCities(List<ResAllCities.CitiesBean> cities) {

        // Repeats the constructor's setup on a new list, including inserting the placeholder into
        // that list, then redraws.
        if (cities == null) {
            cities = new ArrayList<>();
        }
        this.cities = cities;
        ResAllCities.CitiesBean city = new ResAllCities.CitiesBean();
        city.setCityId("0");
        city.setPinyin("0");
        city.setName("定位");
        cities.add(0, city);

        int size = cities.size();
        letterIndex = new HashMap<>();
        letters = new String[size];
        for (int i = 0; i < size; i++) {

            ResAllCities.CitiesBean c = cities.get(i);


            String sortString = LetterUtils.getSortKey(c.getPinyin());
            String preString;
            if (i >= 1) {
                preString = LetterUtils.getSortKey(cities.get(i - 1).getPinyin());
            } else {
                preString = "";
            }
            if (!TextUtils.equals(sortString, preString)) {
                letterIndex.put(sortString, i);
                letters[i] = sortString;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 设置定位的城市
     */
    public void setLocateStatus(int locateStatus, String city) {
        this.locateStatus = locateStatus;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    public int getPositionForLetter(String letter) {
        Integer position = letterIndex.get(letter);
        // Returns -1 when no city has this key.
        return position == null ? -1 : position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 0 and any later position gives type 1.
        return position < 1 ? position : 1;
    }

    @Override
    public int getCount() {
        // Includes the placeholder, so the count is one more than the number of cities passed in.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public ResAllCities.CitiesBean getCity(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0: //定位栏
                // The locate row is inflated anew on each call instead of reusing convertView.
                convertView = inflater.inflate(R.layout.view_locate_city, parent, false);
                ViewGroup locateLayout = (ViewGroup) convertView.findViewById(R.id.layout_locate);
                TextView locatedCityView = (TextView) convertView.findViewById(R.id.tv_located_city);

                // A status other than the three listed leaves the layout's default text.
                switch (locateStatus) {
                    case 111: //正在定位
                        locatedCityView.setText("正在定位...");
                        break;
                    case 666: //定位失败
                        locatedCityView.setText("定位失败...");
                        break;
                    case 888: //定位成功
                        locatedCityView.setText(locatedCity);
                        break;
                }

                locateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks do nothing while the status is 111; with 888 the listener gets
                        // position 0 and the located city name.
                        if (locateStatus == 666) { //重新定位
                            if (listener != null) {
                                listener.onLocateClick();
                            }
                        } else if (locateStatus == 888) { //点击定位的城市
                            if (listener != null) {
                                listener.onCityClick(position, locatedCity);
                            }
                        }
                    }
                });
                break;
            case 1: //普通item
                final CityViewHolder holder;
                // Views are looked up once per inflated row and kept in a CityViewHolder stored as
                // the view's tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letterView = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.lin_content);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }

                if (position >= 1) {
                    final ResAllCities.CitiesBean city = cities.get(position);
                    String name = city.getName();
                    // TextUtils.equals treats two nulls as equal, so a null selected id matches a
                    // city with a null id.
                    if (TextUtils.equals(selectedCityId, city.getCityId())) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setVisibility(View.INVISIBLE);
                    }
                    holder.nameView.setText(name);

                    // 获取当前城市的拼音
                    String sortString = LetterUtils.getSortKey(cities.get(position).getPinyin());

                    // 获取前一个城市的拼音
                    String preString;
                    // Position 1 compares against the placeholder's key, so the first real city
                    // shows a header whenever its key differs from the placeholder's.
                    if (position >= 1) {
                        preString = LetterUtils.getSortKey(cities.get(position - 1).getPinyin());
                    } else {
                        preString = "";
                    }

                    // 与上一项的字母相同则不显示字母
                    if (!TextUtils.equals(sortString, preString)) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText(sortString);
                    } else {
                        holder.letterView.setVisibility(View.GONE);
                    }
                    // The listener is given a null name, so it has to look the city up with
                    // getCity(position). The selection then moves to this city, and all rows
                    // redraw to move the check mark.
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCityClick(position, null);
                            }
                            selectedCityId = city.getCityId();
                            notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    public void setCityClickListener(CityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Accepts the CityPickListener form; it replaces any listener set earlier.
     */
    public void setCityPickListener(CityPickListener listener) {
        this.listener = listener;
    }

    public void setStatus(int locateStatus, String city) {
        setLocateStatus(locateStatus, city);
    }

    /**
     * The click listener under the names the newer pages use.
     */
    public interface CityPickListener extends CityClickListener {
        /**
         * Called through the default onCityClick, with a null name for city rows and the located
         * name for the locate row.
         */
        void onCityPicked(int position, String cityName);

        void onLocationRequested();

        /**
         * These defaults route the CityClickListener calls the adapter makes to the two methods
         * above, so an implementer writes only those two.
         */
        default void onCityClick(int position, String cityName) {
            onCityPicked(position, cityName);
        }

        default void onLocateClick() {
            onLocationRequested();
        }
    }

    public interface CityClickListener {
        abstract void onCityClick(int position, String cityName);

        abstract void onLocateClick();
    }

    public static class CityViewHolder {

        TextView letterView;
        TextView nameView;
        CheckBox checkBox;
        LinearLayout contentLayout;
    }

}
