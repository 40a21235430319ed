/*
 * A full-screen popup with three linked lists lets the user pick a city, then a district, then a
 * town. Each showAsDropDown reloads the city tree from a stored object file and restores the
 * previous choice from the selection fields. Clicking an item clears the selection flags, marks
 * the clicked item and fills the next list with a "不限" entry followed by that item's children. The
 * RegionSelectListener is called when a pick ends the chain: a "不限" entry, a district with no
 * towns, or any town. The three adapters read the list fields, and every change to those lists is
 * followed by notifyDataSetChanged.
 */
package com.quanotor.partner.widget.popwindow.searchfilter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResHouseCityAreaTown;
import com.quanotor.partner.corelib.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegionFilterPopWindow extends PopupWindow {
    private Context mContext;
    private ListView mCities, mAreas, mTowns;
    private CityAdapter mCityAdapter;
    private AreaAdapter mAreaAdapter;
    private TownAdapter mTownAdapter;
    private LinearLayout mCitiesParent, mAreasParent, mTownsParent;

    /**
     * These three lists are only cleared and refilled in place, never reassigned, because the
     * adapters built in init are given them once.
     */
    private List<ResHouseCityAreaTown.ListBean> mCitiesList = new ArrayList<>();
    private List<ResHouseCityAreaTown.ListBean.AreasBean> mAreasList = new ArrayList<>();
    private List<ResHouseCityAreaTown.ListBean.AreasBean.TownsBean> mTownsList = new ArrayList<>();

    /**
     * The selection fields survive dismiss. They are reapplied by the next setData and are
     * overwritten by the click handlers, so a null at any level means nothing chosen there.
     */
    private ResHouseCityAreaTown.ListBean selectCity;//当前被选中的城市
    private ResHouseCityAreaTown.ListBean.AreasBean selectArea;//当前被选中的区县
    private ResHouseCityAreaTown.ListBean.AreasBean.TownsBean selectTown;//当前被选中的乡镇

    /**
     * Views and adapters are built here once, but the lists stay empty until showAsDropDown runs
     * setData.
     */
    public RegionFilterPopWindow(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Only this one-argument overload reloads the lists. Other show methods inherited from
     * PopupWindow call no setData and would show the lists as dismiss left them, which is empty.
     */
    @Override
    public void showAsDropDown(View anchor) {
        setData();
        super.showAsDropDown(anchor);
    }

    /**
     * 设置之前选择的城市、区县、乡镇
     */
    public void setSelectBean(ResHouseCityAreaTown.ListBean selectCity, ResHouseCityAreaTown.ListBean.AreasBean selectArea, ResHouseCityAreaTown.ListBean.AreasBean.TownsBean selectTown) {
        this.selectCity = selectCity;
        this.selectArea = selectArea;
        this.selectTown = selectTown;
    }

    /**
     * 设置城市、区县选择监听
     */
    private RegionSelectListener listener;

    public void setOnSelectRegionListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 城市、区县、乡镇 选择监听
     */
    public interface RegionSelectListener {
        /**
         * city may be the "不限" entry with id -1, and area may be null or a "不限" entry with id -1.
         * town is null whenever the chain ends before the town level.
         */
        void selectRegion(ResHouseCityAreaTown.ListBean city, ResHouseCityAreaTown.ListBean.AreasBean area, ResHouseCityAreaTown.ListBean.AreasBean.TownsBean town);
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_region_filter, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        // Views are looked up once here. The lists are filled later, since setData, not init,
        // loads the data.
        setFocusable(true);

        mCitiesParent = (LinearLayout) rootView.findViewById(R.id.ll_cities);
        mAreasParent = (LinearLayout) rootView.findViewById(R.id.ll_areas);
        mTownsParent = (LinearLayout) rootView.findViewById(R.id.ll_towns);
        mCities = (ListView) rootView.findViewById(R.id.lv_cities);
        mAreas = (ListView) rootView.findViewById(R.id.lv_areas);
        mTowns = (ListView) rootView.findViewById(R.id.lv_towns);

        mCityAdapter = new CityAdapter(mContext, mCitiesList);
        mAreaAdapter = new AreaAdapter(mContext, mAreasList);
        mTownAdapter = new TownAdapter(mContext, mTownsList);
        mCities.setAdapter(mCityAdapter);
        mAreas.setAdapter(mAreaAdapter);
        mTowns.setAdapter(mTownAdapter);

        setListener();
    }

    /**
     * 刷新选项
     */
    private void setData() {
        // 初始化city数据
        ResHouseCityAreaTown cityAreas = (ResHouseCityAreaTown) FileUtils.loadObject
                (BaseApplication.instance.getXmlDirFile().getAbsolutePath() + File.separator + "discSearchArea.list");
        // If loading yields null, mCitiesList is left as it was. After a dismiss that is empty,
        // and the popup then shows no cities.
        if (cityAreas != null) {
            mCitiesList.clear();
            // The "不限" city is kept at index 0 with id -1. The i != 0 checks below and the id/name
            // test in the city click handler depend on this.
            mCitiesList.add(0, new ResHouseCityAreaTown.ListBean("不限", -1L));
            mCitiesList.addAll(cityAreas.getList());
        }

        // 初始化区县、乡镇显示状态
        mAreas.setVisibility(selectCity != null && selectCity.getCityId() > 0 && selectArea != null ? View.VISIBLE : View.GONE);
        // The town column also needs the district column visible, so a stored town under a "不限"
        // city stays hidden.
        mTowns.setVisibility(selectArea != null && selectArea.getAreaId() > 0 && selectTown != null && mAreas.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mAreasParent.setBackgroundColor(ContextCompat.getColor(mContext, mAreas.getVisibility() == View.VISIBLE ? R.color.gray_fc : R.color.white));
        // The nested ternary gives gray_f8 when both columns are shown, gray_fc when only
        // districts are shown, and white when neither is.
        mTownsParent.setBackgroundColor(ContextCompat.getColor(mContext, mAreas.getVisibility() == View.VISIBLE ? mTowns.getVisibility() == View.VISIBLE ? R.color.gray_f8 : R.color.gray_fc : R.color.white));

        // 显示区县、乡镇列表，并设置选中状态
        mAreasList.clear();
        mTownsList.clear();
        // Walks the cities until the one whose id matches selectCity, the only one whose areas and
        // towns are filled. The inner loops see an empty list until that city is reached. The
        // method returns as soon as the matching town is found.
        for (int i = 0; i < mCitiesList.size(); i++) {
            ResHouseCityAreaTown.ListBean city = mCitiesList.get(i);
            // Cities are matched by id rather than by reference, so a selection saved from an
            // earlier load still finds its entry in the freshly loaded list.
            if (selectCity != null && selectCity.getCityId() == city.getCityId()) {
                city.setSelect(true);
                // Index 0 is the "不限" city added above, so no "不限" area is inserted for it. This
                // adds to the displayed area list only, not to the city's own area list.
                if (i != 0 && city.getAreas() != null && city.getAreas().size() > 0)
                    mAreasList.add(0, new ResHouseCityAreaTown.ListBean.AreasBean("不限", -1L));
                // A matching city with no districts stops the walk with both lower lists empty.
                // The adapters are still refreshed at the end.
                if (city.getAreas() == null || city.getAreas().size() <= 0)
                    break;
                mAreasList.addAll(city.getAreas());
            }
            for (int areaIndex = 0; areaIndex < mAreasList.size(); areaIndex++) {
                ResHouseCityAreaTown.ListBean.AreasBean area = mAreasList.get(areaIndex);
                if (selectArea != null && selectArea.getAreaId() == area.getAreaId()) {
                    area.setSelect(true);
                    // The "不限" town is prepended to the displayed town list only, not to the
                    // area's own town list.
                    if (i != 0 && area.getTowns() != null && area.getTowns().size() > 0)
                        mTownsList.add(0, new ResHouseCityAreaTown.ListBean.AreasBean.TownsBean("不限", -1L));
                    // A selected district with no towns ends the work here. The town list stays
                    // empty and the district is the final choice.
                    if (area.getTowns() == null || area.getTowns().size() <= 0) {
                        mCityAdapter.notifyDataSetChanged();
                        mAreaAdapter.notifyDataSetChanged();
                        mTownAdapter.notifyDataSetChanged();
                        return;
                    }
                    mTownsList.addAll(area.getTowns());
                }
                for (int townIndex = 0; townIndex < mTownsList.size(); townIndex++) {
                    ResHouseCityAreaTown.ListBean.AreasBean.TownsBean town = mTownsList.get(townIndex);
                    // The first town whose id matches is marked, and the method returns at once.
                    if (selectTown != null && selectTown.getTownId() == town.getTownId()) {
                        town.setSelect(true);
                        mCityAdapter.notifyDataSetChanged();
                        mAreaAdapter.notifyDataSetChanged();
                        mTownAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            // Once the selected city's districts are listed, the walk stops even if no district or
            // town matched. For example, with selectTown null the loops run out and control
            // reaches the refresh below.
            if (mAreasList.size() > 0)
                break;
        }
        mCityAdapter.notifyDataSetChanged();
        mAreaAdapter.notifyDataSetChanged();
        mTownAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        mCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city click always shows the district column and hides the town column, and it
                // paints both parents gray_fc.
                if (mAreas.getVisibility() == View.GONE) mAreas.setVisibility(View.VISIBLE);
                mAreasParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_fc));
                mTownsParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_fc));
                mTowns.setVisibility(View.GONE);
                mAreasList.clear();
                mTownsList.clear();
                // Selection flags are cleared across the whole loaded tree, not only the shown
                // lists. This leaves exactly one city marked.
                for (int cityIndex = 0; cityIndex < mCitiesList.size(); cityIndex++) {
                    ResHouseCityAreaTown.ListBean city = mCitiesList.get(cityIndex);
                    for (int areaIndex = 0; areaIndex < city.getAreas().size(); areaIndex++) {
                        ResHouseCityAreaTown.ListBean.AreasBean area = city.getAreas().get(areaIndex);
                        for (int townIndex = 0; townIndex < area.getTowns().size(); townIndex++) {
                            ResHouseCityAreaTown.ListBean.AreasBean.TownsBean town = area.getTowns().get(townIndex);
                            town.setSelect(false);
                        }
                        area.setSelect(false);
                    }
                    city.setSelect(false);
                }
                ResHouseCityAreaTown.ListBean city = mCitiesList.get(position);
                city.setSelect(true);
                selectCity = city;
                // The entry counts as a real city unless its id is -1 and its name is also "不限".
                if (city.getCityId() != -1 || !TextUtils.equals(city.getCity(), "不限")) {
                    if (city != null) {
                        // A new "不限" district is put first each time, ahead of the city's own
                        // districts.
                        mAreasList.add(new ResHouseCityAreaTown.ListBean.AreasBean("不限", -1L));
                        mAreasList.addAll(city.getAreas());
                        mAreaAdapter.notifyDataSetChanged();
                    }
                    mCityAdapter.notifyDataSetChanged();
                } else {//选中“不限”时直接回调
                    if (listener != null) {
                        selectArea = null;
                        selectTown = null;
                        listener.selectRegion(selectCity, selectArea, selectTown);
                    }
                }
            }
        });
        mAreas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any district click reveals the town column and gives it the gray_f8 background.
                if (mTowns.getVisibility() == View.GONE) mTowns.setVisibility(View.VISIBLE);
                mTownsParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_f8));
                // Only the flags of the displayed districts and their towns are cleared, since the
                // chosen city bounds the choice.
                for (int areaIndex = 0; areaIndex < mAreasList.size(); areaIndex++) {
                    ResHouseCityAreaTown.ListBean.AreasBean area = mAreasList.get(areaIndex);
                    for (int townIndex = 0; townIndex < area.getTowns().size(); townIndex++) {
                        ResHouseCityAreaTown.ListBean.AreasBean.TownsBean town = area.getTowns().get(townIndex);
                        town.setSelect(false);
                    }
                    area.setSelect(false);
                }
                ResHouseCityAreaTown.ListBean.AreasBean area = mAreasList.get(position);
                area.setSelect(true);
                selectArea = area;
                // The test for a real district matches the one used for cities.
                if (area.getAreaId() != -1 || !TextUtils.equals(area.getArea(), "不限")) {
                    mTownsList.clear();
                    if (area != null) {
                        // A district without towns completes the pick. The listener gets a null
                        // town, and AreaAdapter then shows the check mark for this district.
                        if (area.getTowns() == null || area.getTowns().size() < 1) {//该区县无乡镇
                            selectTown = null;
                            if (listener != null) listener.selectRegion(selectCity, selectArea, selectTown);
                        } else {
                            // As for districts, a new "不限" town leads the list.
                            mTownsList.add(new ResHouseCityAreaTown.ListBean.AreasBean.TownsBean("不限", -1L));
                            mTownsList.addAll(area.getTowns());
                            mTownAdapter.notifyDataSetChanged();
                        }
                    }
                    mAreaAdapter.notifyDataSetChanged();
                } else {//选中“不限”时直接回调
                    if (listener != null) {
                        selectTown = null;
                        listener.selectRegion(selectCity, selectArea, selectTown);
                    }
                }

            }
        });
        mTowns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is cleared only within the displayed towns, then the clicked town
                // alone is marked.
                for (ResHouseCityAreaTown.ListBean.AreasBean.TownsBean town : mTownsList)
                    town.setSelect(false);
                ResHouseCityAreaTown.ListBean.AreasBean.TownsBean town = mTownsList.get(position);
                town.setSelect(true);
                selectTown = town;
                mTownAdapter.notifyDataSetChanged();
                // Every town click ends the pick, the "不限" town (id -1) included.
                if (listener != null) listener.selectRegion(selectCity, selectArea, selectTown);
            }
        });
    }

    /**
     * The lists are emptied so the next show starts from a fresh load. The selection fields are
     * kept, so the last choice is restored unless setSelectBean replaces it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mCitiesList.clear();
        mAreasList.clear();
        mTownsList.clear();
        mCityAdapter.notifyDataSetChanged();
        mAreaAdapter.notifyDataSetChanged();
        mTownAdapter.notifyDataSetChanged();
    }

    /**
     * Each adapter marks the selected row with app_color text. The check icon shows only where a
     * pick can end.
     */
    class CityAdapter extends BaseListAdapter<ResHouseCityAreaTown.ListBean> {

        public CityAdapter(Context context, List<ResHouseCityAreaTown.ListBean> listBeen) {
            super(context, listBeen);
        }

        @Override
        public View bindView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                    R.layout.item_region_filter, position);
            ResHouseCityAreaTown.ListBean listBean = getItemObj(position);
            TextView tv = (TextView) holder.getView(R.id.tv_content);
            tv.setText(listBean.getCity());
            tv.setTextColor(ContextCompat.getColor(mContext, listBean.isSelect() ? R.color.app_color : R.color.text_color_2));
            // Cities never show the check icon, since choosing a real city always leads on to the
            // district list.
            holder.getView(R.id.iv_select_check).setVisibility(View.GONE);
            return holder.getConvertView();
        }
    }

    class AreaAdapter extends BaseListAdapter<ResHouseCityAreaTown.ListBean.AreasBean> {

        public AreaAdapter(Context context, List<ResHouseCityAreaTown.ListBean.AreasBean> listBeen) {
            super(context, listBeen);
        }

        @Override
        public View bindView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                    R.layout.item_region_filter, position);
            ResHouseCityAreaTown.ListBean.AreasBean listBean = getItemObj(position);
            TextView tv = (TextView) holder.getView(R.id.tv_content);
            tv.setText(listBean.getArea());
            tv.setTextColor(ContextCompat.getColor(mContext, listBean.isSelect() ? R.color.app_color : R.color.text_color_2));
            // The check shows only on a selected district with no towns, which is the only case
            // where a district is the final choice.
            holder.getView(R.id.iv_select_check).setVisibility(listBean.isSelect() && (listBean.getTowns() == null || listBean.getTowns().size() < 1) ? View.VISIBLE : View.GONE);
            return holder.getConvertView();
        }
    }

    class TownAdapter extends BaseListAdapter<ResHouseCityAreaTown.ListBean.AreasBean.TownsBean> {

        public TownAdapter(Context context, List<ResHouseCityAreaTown.ListBean.AreasBean.TownsBean> listBeen) {
            super(context, listBeen);
        }

        @Override
        public View bindView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                    R.layout.item_region_filter, position);
            ResHouseCityAreaTown.ListBean.AreasBean.TownsBean listBean = getItemObj(position);
            TextView tv = (TextView) holder.getView(R.id.tv_content);
            tv.setText(listBean.getTown());
            tv.setTextColor(ContextCompat.getColor(mContext, listBean.isSelect() ? R.color.app_color : R.color.text_color_2));
            // Every town is a final choice, so the check simply follows the selection flag.
            holder.getView(R.id.iv_select_check).setVisibility(listBean.isSelect() ? View.VISIBLE : View.GONE);
            return holder.getConvertView();
        }
    }
}
