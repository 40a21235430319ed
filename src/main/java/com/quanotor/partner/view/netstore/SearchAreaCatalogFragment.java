/*
 * Searches the area catalog loaded from the local file areaCatalog.list as the user types, and
 * lists matching provinces and cities in up to two titled sections. Each text change rebuilds
 * provinceAreases and cityAreases through getCityContent and refreshes the adapter; a row tap maps
 * the list position back into one of those two lists. Picking an entry with no children posts an
 * AreaTownLocalBean on EventBus, while one with children opens ChooseAreaOneFragment or
 * ChooseAreaTwoFragment with its children and the selection so far. When an AreaTownLocalBean
 * event reaches onEventMainThread, the hosting activity is finished.
 */
package com.quanotor.partner.view.netstore;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.AreaSearchAdapter;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.SearAreaBean;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.corelib.typeface.EditTextFont;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchAreaCatalogFragment extends BaseFragment {

    private ListView lvSearchCity;
    private TextView tvToastContent;
    private EditTextFont areaEdit;
    private AreaSearchAdapter mSearchCityAdater;
    /**
     * Section list given to the adapter; getCityContent clears and refills this same object and
     * returns it, so the field keeps pointing at the list passed in initData.
     */
    private ArrayList<SearAreaBean> areaList = new ArrayList<>();
    /**
     * Children of the last tapped entry that has children, handed to the next picker under the key
     * "city".
     */
    private ArrayList<ResAreaCatalog.ProvinceAreas> cityList = new ArrayList<>();
    private ImageView clearBtn;
    /**
     * Whole catalog read from disk in initData; getCityContent checks it for null before
     * searching.
     */
    private ResAreaCatalog resAreaCatalog;
    /**
     * Current selection passed in under "chooseLocal"; it goes to the adapter and is forwarded
     * unchanged to the next picker.
     */
    private AreaTownLocalBean mLocalBean;
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_area;
    }

    @Override
    protected void initView() {
        setVisibleTitleBar(false);
        areaEdit = (EditTextFont) findViewById(R.id.search_area_edit);
        clearBtn = (ImageView) findViewById(R.id.search_area_delete_search);
        lvSearchCity = (ListView) findViewById(R.id.lv_search_city);
        tvToastContent = (TextView) findViewById(R.id.tv_toast_content);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cast assumes the saved file holds a serialized ResAreaCatalog.
        resAreaCatalog = (ResAreaCatalog) FileUtils.loadObject(BaseApplication.instance.getXmlDirFile().getAbsolutePath() + File.separator + "areaCatalog.list");
        // The "chooseLocal" argument is required, since its area code is read on the next line.
        mLocalBean = (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");
        code = mLocalBean.getAreaCode();
        mSearchCityAdater = new AreaSearchAdapter(areaList, mContext, mLocalBean);
        lvSearchCity.setAdapter(mSearchCityAdater);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.search_area_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the hint state: hint text shown, results emptied and the list hidden.
                areaEdit.setText("");
                clearBtn.setVisibility(View.GONE);
                tvToastContent.setVisibility(View.VISIBLE);
                tvToastContent.setText(getString(R.string.hint_search_box));
                areaList.clear();
                mSearchCityAdater.notifyDataSetChanged();
                lvSearchCity.setVisibility(View.GONE);
            }
        });


        areaEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable s) {
                String content = s.toString();
                if (TextUtils.isEmpty(content)) {
                    clearBtn.setVisibility(View.GONE);
                    tvToastContent.setVisibility(View.VISIBLE);
                    tvToastContent.setText(getString(R.string.hint_search_box));
                    areaList.clear();
                    mSearchCityAdater.notifyDataSetChanged();
                    lvSearchCity.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    lvSearchCity.setVisibility(View.VISIBLE);
                    // getCityContent also refills provinceAreases and cityAreases, which the item
                    // click handler relies on to map positions.
                    areaList = getCityContent(content);
                    // With no match the list view stays visible but empty, under the no-result
                    // hint.
                    if (areaList == null || areaList.size() == 0) {
                        tvToastContent.setVisibility(View.VISIBLE);
                        tvToastContent.setText(getString(R.string.hint_search_no_result));
                        mSearchCityAdater.notifyDataSetChanged();
                    } else {
                        tvToastContent.setVisibility(View.GONE);
                        mSearchCityAdater.notifyDataSetChanged();
                    }
                }
            }
        });
        lvSearchCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // each section starts with a header row
                if (!provinceAreases.isEmpty() && position < provinceAreases.size() + 1) {
                    // With provinces listed, position 0 is the province header and positions 1..n
                    // are provinces, so position-1 indexes provinceAreases.
                    ResAreaCatalog.ProvinceAreas cityItem = provinceAreases.get(position - 1);
                    jumpToCityFragment(cityItem);
                } else {
                    // City rows follow the city header: they start at position 1 when no province
                    // matched, otherwise after n provinces and two headers; e.g. 2 provinces and
                    // position 5 give cityAreases index 1.
                    int cityOffset = provinceAreases.isEmpty() ? 1 : provinceAreases.size() + 2;
                    ResAreaCatalog.ProvinceAreas cityItem = cityAreases.get(position - cityOffset);
                    jumpToAreaFragment(cityItem);
                }
            }

        });
    }

    /**
     * Checks every province whose children contain the tapped city (List.contains, so by equals)
     * and either posts the province and city as the final choice or opens ChooseAreaTwoFragment
     * with the city's children; does nothing when the catalog has no provinces.
     */
    private void jumpToAreaFragment(ResAreaCatalog.ProvinceAreas cityItem) {
        if (resAreaCatalog.getAreas() == null || resAreaCatalog.getAreas().size() == 0) {
            return;
        }
        for (final ResAreaCatalog.ProvinceAreas districtItem : resAreaCatalog.getAreas()) {
            if (districtItem.getChildren() == null || districtItem.getChildren().size() == 0) {
                continue;
            }
            if (districtItem.getChildren().contains(cityItem)) {
                // A city with no lower level is a final choice; the posted bean is the event
                // onEventMainThread answers by finishing the activity.
                if (cityItem.getChildren() == null || cityItem.getChildren().size() == 0) {
                    AreaTownLocalBean bean = new AreaTownLocalBean();
                    bean.setProvinceCode(districtItem.getCode());
                    bean.setProvinceName(districtItem.getName());
                    bean.setCityId(cityItem.getCode());
                    bean.setCityName(cityItem.getName());
                    EventBus.getDefault().post(bean);
                } else {
                    // Keeps the children in cityList so they can be passed on under "city".
                    cityList = cityItem.getChildren();
                    AreaTownLocalBean localBean = new AreaTownLocalBean();
                    localBean.setProvinceCode(districtItem.getCode());
                    localBean.setProvinceName(districtItem.getName());
                    localBean.setCityId(cityItem.getCode());
                    localBean.setCityName(cityItem.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("cityId", cityItem.getCode());
                    bundle.putString("cityName", cityItem.getName());
                    bundle.putSerializable("city", cityList);
                    bundle.putSerializable("localBean", localBean);
                    bundle.putSerializable("chooseLocal", mLocalBean);
                    go(ChooseAreaTwoFragment.class, bundle);
                }
            }

        }
    }

    /**
     * A tapped province with no children is posted as the final choice with only its code and
     * name; otherwise its cities go to ChooseAreaOneFragment with a partial selection holding just
     * the province.
     */
    private void jumpToCityFragment(ResAreaCatalog.ProvinceAreas cityItem) {
        if (cityItem.getChildren() == null || cityItem.getChildren().size() == 0) {
            AreaTownLocalBean bean = new AreaTownLocalBean();
            bean.setProvinceCode(cityItem.getCode());
            bean.setProvinceName(cityItem.getName());
            EventBus.getDefault().post(bean);
        } else {
            cityList = cityItem.getChildren();
            AreaTownLocalBean localBean = new AreaTownLocalBean();
            localBean.setProvinceCode(cityItem.getCode());
            localBean.setProvinceName(cityItem.getName());
            Bundle bundle = new Bundle();
            bundle.putString("cityId", cityItem.getCode());
            bundle.putString("cityName", cityItem.getName());
            bundle.putSerializable("city", cityList);
            bundle.putSerializable("localBean", localBean);
            bundle.putSerializable("chooseLocal", mLocalBean);
            go(ChooseAreaOneFragment.class, bundle);
        }
    }

    ArrayList<ResAreaCatalog.ProvinceAreas> provinceAreases = new ArrayList();
    ArrayList<ResAreaCatalog.ProvinceAreas> cityAreases = new ArrayList<>();

    /**
     * Rebuilds both match lists and areaList from scratch for one keyword. The keyword is
     * upper-cased and then tested as a substring of each entry's getSpellAll or name; provinces
     * match on their own, and the cities under every province with children are checked whether or
     * not that province matched.
     */
    private ArrayList<SearAreaBean> getCityContent(String keyword) {
        String content = keyword.toUpperCase();
        provinceAreases.clear();
        cityAreases.clear();
        areaList.clear();
        if (resAreaCatalog != null && resAreaCatalog.getAreas() != null && resAreaCatalog.getAreas().size() != 0) {
            for (ResAreaCatalog.ProvinceAreas districtItem : resAreaCatalog.getAreas()) {
                if (districtItem.getSpellAll().contains(content) || districtItem.getName().contains(content)) {
                    provinceAreases.add(districtItem);
                }
                if (districtItem.getChildren() == null || districtItem.getChildren().size() == 0) {
                    continue;
                }
                for (ResAreaCatalog.ProvinceAreas cityItem : districtItem.getChildren()) {
                    if (cityItem.getSpellAll().contains(content) || cityItem.getName().contains(content)) {
                        // Cities whose name contains either of these two names are left out even
                        // when they match.
                        if (cityItem.getName().contains("深圳") || cityItem.getName().contains("东莞")) {
                            continue;
                        }
                        cityAreases.add(cityItem);
                    }
                }
            }
        }
        // Sections are added province first, then city, and only when non-empty, which is the
        // order and header layout the item click offsets assume.
        if (provinceAreases != null && provinceAreases.size() != 0) {
            SearAreaBean bean = new SearAreaBean("省份", provinceAreases);
            areaList.add(bean);
        }
        if (cityAreases != null && cityAreases.size() != 0) {
            SearAreaBean bean = new SearAreaBean("城市", cityAreases);
            areaList.add(bean);
        }
        return areaList;
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Only AreaTownLocalBean events close the screen; other events just go to the base class.
        if (event instanceof AreaTownLocalBean) {
            getActivity().finish();
        }
    }
}
