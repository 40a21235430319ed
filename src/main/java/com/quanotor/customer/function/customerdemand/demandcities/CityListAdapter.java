/*
 * Feeds a ListView of cities for a demand. Position 0 is a header row that lays out one clickable
 * view per hot city, and every later position maps to the city at index position−1 of the backing
 * list. Each city row shows its index letter only when that letter differs from the row above. It
 * also counts how many entries in AreaDataHolder's selected areas share its city name. Taps go
 * back through the listener as hot-city indexes or as adapter positions, so callers subtract one
 * to reach the city list.
 */
package com.quanotor.customer.function.customerdemand.demandcities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.quanotor.customer.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.ResDemandCities;
import com.quanotor.partner.data.ContactsLoader;

import java.util.List;

/**
 * The cities a demand may name: row 0 holds the hot cities, then one row per city under its index
 * letter, with the number of its areas chosen so far.
 */
public class CityListAdapter extends BaseListAdapter<ResDemandCities.CityBean> {
    /**
     * Read on every bind of row 0, so changes to this list appear after the next
     * notifyDataSetChanged.
     */
    private final List<ResDemandCities.HotCity> hotCities;
    /**
     * May stay null; every click handler checks for it before calling.
     */
    private OnCityClickListener listener;

    public CityListAdapter(Context context, List<ResDemandCities.CityBean> cities, List<ResDemandCities.HotCity> hotCities) {
        super(context, cities);
        this.hotCities = hotCities;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Recounts the chosen areas on every visible row, because the counts are read from
     * AreaDataHolder at bind time and never stored.
     */
    public void refreshSelection() {
        notifyDataSetChanged();
    }

    /** The row of the first city under the letter; -1 when none is. */
    public int getPositionForLetter(String letter) {
        // Returns the first match in list order. The result is shifted by one because row 0 is the
        // hot-city header, so a match at list index 0 gives row 1.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(letter(list.get(i)), letter)) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // One extra row for the hot-city header, so an empty city list still yields a count of 1.
        return list.size() + 1;
    }

    @Override
    public ResDemandCities.CityBean getItem(int position) {
        // Position 0 is the header and has no city, so callers get null there.
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the header and 1 for cities keeps convertView recycling from handing a city
        // layout to the header, or the reverse.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_cities, parent, false);
            }
            LinearLayout container = (LinearLayout) convertView.findViewById(R.id.ll_hot_cities);
            // A recycled header still holds the hot-city views of its last bind, so they are
            // cleared before being added again.
            container.removeAllViews();
            for (int i = 0; i < hotCities.size(); i++) {
                // Copy of the loop index, because the anonymous listener can only read final
                // locals.
                final int index = i;
                TextView city = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_demand_hot_city, container, false);
                city.setText(hotCities.get(i).getName());
                city.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Reports the index into hotCities, not an adapter position.
                            listener.onHotCityClick(index);
                        }
                    }
                });
                container.addView(city);
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_city, parent, false);
        }
        ResDemandCities.CityBean city = getItem(position);
        String letter = letter(city);
        TextView letterView = (TextView) convertView.findViewById(R.id.tv_city_letter);
        letterView.setText(letter);
        // Shows the letter only for the first city of each letter group. Row 1 always shows it,
        // and row n shows it when the city at row n−1 has a different letter; e.g. two B cities in
        // a row show B only on the first.
        letterView.setVisibility(position == 1 || !TextUtils.equals(letter(getItem(position - 1)), letter) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(city.getName());
        int chosen = 0;
        // Counts every selected area whose city name equals this city's name, so a city with three
        // chosen districts shows 3 and one with none shows empty text.
        for (ChooseDemandBean area : AreaDataHolder.getSelectedAreas()) {
            if (TextUtils.equals(area.getCityName(), city.getName())) {
                chosen++;
            }
        }
        TextView count = (TextView) convertView.findViewById(R.id.tv_city_chosen);
        count.setText(chosen == 0 ? "" : String.valueOf(chosen));
        convertView.findViewById(R.id.ll_city_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the adapter position, which is one past the city's index in the list.
                    listener.onCityClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Takes the short pinyin of the city name and lets ContactsLoader reduce it to an index
     * letter. A PinyinException puts the city in the "#" group.
     */
    private static String letter(ResDemandCities.CityBean city) {
        try {
            return ContactsLoader.toIndexLetter(PinyinHelper.getShortPinyin(city.getName()));
        } catch (PinyinException e) {
            return "#";
        }
    }

    public interface OnCityClickListener {
        void onHotCityClick(int hotCityPst);

        void onCityClick(int cityPst);

        void onLocateClick();
    }
}
