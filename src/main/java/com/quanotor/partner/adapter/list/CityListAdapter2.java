/*
 * Backs a province picker list whose first row is a hot-city grid header and whose other rows are
 * provinces grouped under letter headings. Both the constructor and setData insert a placeholder
 * province at index 0 to reserve the header row. They then build a letter-to-first-row index that
 * getLetterPosition serves to a letter side bar. getView binds the header grid or a province row.
 * A tap on a province writes that province into the shared localCity bean, so the check mark moves
 * to the tapped row on the next redraw.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.utils.LetterUtils;
import com.quanotor.partner.widget.WrapHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ResAreaCatalog.ProvinceAreas> provinces;
    private List<ResAreaCatalog.HotCity> hotCities;
    /**
     * Parallel to provinces by index: holds the sort key only at rows where the key differs from
     * the row above, and null at every other row.
     */
    private String[] letters;
    /**
     * Maps each sort key to the row where its run starts; if a key appears again after a different
     * key, the later run's start replaces the earlier one.
     */
    private HashMap<String, Integer> letterPositions;

    private CityPickListener listener;
    private static final int VIEW_TYPE_COUNT = 2;

    private int status = 111;
    private String statusText;

    private AreaTownLocalBean localCity;

    /**
     * Returns the province at that row, so row 0 yields the placeholder rather than a real
     * province.
     */
    @Override
    public Object getItem(int position) {
        return getProvince(position);
    }

    public interface CityPickListener {
        void onCityClick(int position);

        void onLocateClick();

        void onHotCityClick(int position, ResAreaCatalog.HotCity city);
    }

    public static class CityViewHolder {

        TextView letterView;
        TextView nameView;

        CheckBox checkBox;
        LinearLayout contentLayout;
    }

    /**
     * The selection is read from localCity's province code, and a province tap writes back into
     * the same object the caller passed.
     */
    public CityListAdapter2(Context context, List<ResAreaCatalog.ProvinceAreas> provinces,
                            List<ResAreaCatalog.HotCity> hotCities, AreaTownLocalBean localCity) {
        this.context = context;
        this.provinces = provinces;
        inflater = LayoutInflater.from(context);
        this.localCity = localCity;
        this.hotCities = hotCities;

        // A null list becomes an empty one so the placeholder can still be inserted; the adapter
        // then has exactly one row, the hot-city header.
        if (provinces == null) {
            provinces = new ArrayList<>();
            this.provinces = provinces;
        }
        if (hotCities == null) {
            hotCities = new ArrayList<>();
        }

        //在首位添加假城市
        ResAreaCatalog.ProvinceAreas c = new ResAreaCatalog.ProvinceAreas();
        c.setCode("0");
        c.setSpell("0");
        c.setName("定位");
        // The placeholder goes into the caller's own list, so that list also grows by one entry
        // and every real province moves down one index.
        provinces.add(0, c);


        int count = provinces.size();
        letterPositions = new HashMap<>();
        letters = new String[count];

        // For example, rows 1 to 3 with keys "A", "A", "B" give letterPositions A→1 and B→3, and
        // letters[1]="A", letters[2]=null, letters[3]="B".
        for (int i = 0; i < count; i++) {
            String l = LetterUtils.getSortKey(provinces.get(i).getSpell());
            String last = "";

            if (i >= 1) {
                last = LetterUtils.getSortKey(provinces.get(i - 1).getSpell());
            }

            // Row 0 is compared against an empty string, so it always starts a run.
            if (!TextUtils.equals(l, last)) {
                letterPositions.put(l, i);
                letters[i] = l;
            }
        }
    }

    /**
     * Rebuilds the same placeholder row and letter index as the constructor, then redraws the
     * list.
     */
    public void setData(List<ResAreaCatalog.ProvinceAreas> provinces, List<ResAreaCatalog.HotCity> hotCities) {
        this.provinces = provinces;
        this.hotCities = hotCities;

        if (provinces == null) {
            provinces = new ArrayList<>();
            this.provinces = provinces;
        }
        if (hotCities == null) {
            hotCities = new ArrayList<>();
        }

        //在首位添加假城市
        ResAreaCatalog.ProvinceAreas c = new ResAreaCatalog.ProvinceAreas();
        c.setCode("0");
        c.setSpell("0");
        c.setName("定位");
        // As in the constructor, this inserts into the list passed in, shifting its real entries
        // down by one.
        provinces.add(0, c);

        int count = provinces.size();
        letterPositions = new HashMap<>();
        letters = new String[count];

        for (int i = 0; i < count; i++) {
            String l = LetterUtils.getSortKey(provinces.get(i).getSpell());
            String last = "";

            if (i >= 1) {
                last = LetterUtils.getSortKey(provinces.get(i - 1).getSpell());
            }

            if (!TextUtils.equals(l, last)) {
                letterPositions.put(l, i);
                letters[i] = l;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 设置城市的状态（默认：111）
     */
    public void setStatus(int s, String st) {
        status = s;
        statusText = st;
        notifyDataSetChanged();
    }

    /**
     * 根据字母获取对应的位置
     */
    public int getLetterPosition(String l) {
        // Returns -1 when no row's sort key matches, so callers must check before scrolling.
        Integer integer = letterPositions.get(l);
        if (integer == null) {
            return -1;
        } else {
            return integer;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is type 0, the hot-city header; every other row is type 1. This matches
        // VIEW_TYPE_COUNT of 2 so that recycled views are only offered back to rows of the same
        // type.
        return position >= 1 ? 1 : position;
    }

    @Override
    public int getCount() {
        return provinces == null ? 0 : provinces.size();
    }

    public ResAreaCatalog.ProvinceAreas getProvince(int position) {
        // List.get throws for a position outside 0..size-1.
        return provinces == null ? null : provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // The header is inflated anew on every bind, and its grid gets a fresh adapter
                // over the current hotCities and localCity.
                convertView = inflater.inflate(R.layout.item_hot_city, parent, false);

                WrapHeightGridView hotCityGrid = (WrapHeightGridView) convertView.findViewById(R.id.gridview_hot_city);
                final HotCityAdapter hotCityAdapter = new HotCityAdapter(this.context, hotCities, localCity);
                hotCityGrid.setAdapter(hotCityAdapter);
                hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                        if (listener != null) {
                            // Forwards the grid position together with the city the hot-city
                            // adapter holds at that position.
                            listener.onHotCityClick(p, hotCityAdapter.getHotCity(p));
                        }
                    }
                });

                break;
            case 1:
                CityViewHolder holder;

                // A new row view caches its child views in a holder stored as the tag; a recycled
                // type-1 view reuses that holder.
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
                    final ResAreaCatalog.ProvinceAreas city = provinces.get(position);
                    String name = city.getName();

                    // The row whose code equals localCity's province code shows the check box and
                    // the red text colour. All other rows reset both, because recycled views may
                    // still carry them.
                    if (TextUtils.equals(localCity.getProvinceCode(), city.getCode())) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.app_color_red));
                    } else {
                        holder.checkBox.setVisibility(View.INVISIBLE);
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.color_35));
                    }

                    holder.nameView.setText(name);

                    // 设置字母
                    String l = LetterUtils.getSortKey(provinces.get(position).getSpell());
                    String last = "";

                    if (position >= 1) {
                        last = LetterUtils.getSortKey(provinces.get(position - 1).getSpell());
                    }

                    // The heading appears only on the first row of each run of equal sort keys.
                    // Row 1 is compared with the placeholder at row 0.
                    if (!TextUtils.equals(l, last)) {
                        holder.letterView.setVisibility(View.VISIBLE);
                        holder.letterView.setText(l);
                    } else {
                        holder.letterView.setVisibility(View.GONE);
                    }

                    // The listener is told first, and only then is localCity updated and the list
                    // redrawn. The listener therefore still sees the previous selection in
                    // localCity.
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onCityClick(position);
                            }

                            localCity.setProvinceCode(city.getCode());
                            localCity.setProvinceName(city.getName());
                            notifyDataSetChanged();
                        }
                    });
                }

                break;
        }

        return convertView;
    }

    public void setListener(CityPickListener l) {
        listener = l;
    }
}
