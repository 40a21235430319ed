/*
 * Shows a province list with hot cities and a letter side bar, and walks the user down the area
 * catalog toward one picked place. initData reads province rows from ProvinceAreaTable. If the
 * table is empty, it clears the session cache, shows a loading view and requests the catalog; the
 * reply arrives in handler and refills the adapter. Otherwise the full catalog tree and hot cities
 * are read from the serialized areaCatalog.list file into resAreaCatalog. A click either posts an
 * AreaTownLocalBean on EventBus at once or opens a deeper picker screen, and a posted
 * AreaTownLocalBean received in onEventMainThread closes the activity.
 */
package com.quanotor.partner.view.netstore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotor.partner.R;
import com.quanotor.partner.area.cache.ProvinceAreaTable;
import com.quanotor.partner.data.SessionManager;
import com.quanotor.partner.adapter.list.CityListAdapter2;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.widget.SideLetterBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 其他城市
 * 选择城市列表   包含热门城市
 */
public class ChooseAreaCatalogFragment extends BaseFragment {
    private String cityID;
    private EditText searchBox;
    private ViewGroup emptyView;
    private ListView mListView;
    private ListView mResultListView;
    private SideLetterBar mLetterBar;
    private CityListAdapter2 mProvinceAdapter;
    /**
     * Local province table; it is set to null once found empty, because the list then comes from
     * the network reply instead.
     */
    private ProvinceAreaTable dbManager;
    /**
     * Province rows shown in the list. Positions from the adapter's click callback index into this
     * list, so it must match what the adapter was last given.
     */
    private List<ResAreaCatalog.ProvinceAreas> mList;
    private List<ResAreaCatalog.HotCity> mHotList =new ArrayList<ResAreaCatalog.HotCity>();
    private ArrayList<ResAreaCatalog.ProvinceAreas> cityList= new ArrayList<ResAreaCatalog.ProvinceAreas>();
    private ImageView clearBtn;
    private AreaTownLocalBean mLocalBean;

    /**
     * Full catalog tree, used to find a clicked item's children. It is replaced by the object
     * loaded from areaCatalog.list, either in initData or after the network reply in handler.
     */
    private  ResAreaCatalog resAreaCatalog=new ResAreaCatalog() ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_choose_city;
    }

    @Override
    protected void initView() {
        setTitle("其他城市");

        // Pan the window rather than resize it when a soft keyboard appears, so the list layout is
        // not squeezed.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The caller's current choice; it is forwarded unchanged to every next screen so each can
        // mark the current selection.
        mLocalBean= (AreaTownLocalBean) getArguments().getSerializable("chooseLocal");

        mListView = (ListView) findViewById(R.id.listview_all_city);
        TextView tvOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tvOverlay);

        searchBox = (EditText) findViewById(R.id.et_search);
        // TYPE_NULL keeps the keyboard from opening on the search box; a tap opens
        // SearchAreaCatalogFragment instead (see setListener).
        searchBox.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dbManager = new ProvinceAreaTable();

        mList = dbManager.findAll();
        // An empty table means no catalog is stored locally, so the catalog is requested with the
        // device state and the stored catalog version, and the result comes back through handler.
        if(mList.size()==0){
            SessionManager.getInstance().clearCache();
            dbManager =null;
            showInitLoading();
            LoginManager.getAreaCatalog(getPhoneState(),BaseApplication.instance.getAreaCatalogVersion(),handler);
        }else {
            LogUtils.logError("have city",mList.get(0).getName()+"name");
            // The table supplies only the province rows; nested children and hot cities come from
            // the serialized file in the app's xml directory.
            resAreaCatalog= (ResAreaCatalog) FileUtils.loadObject(BaseApplication.instance.getXmlDirFile().getAbsolutePath() + File.separator + "areaCatalog.list");
            mHotList=resAreaCatalog.getHot();
        }
        // On the network path, mList is still the empty table result and mHotList the empty
        // initial list; handler replaces both later through setData.
        mProvinceAdapter = new CityListAdapter2(mContext, mList,mHotList, mLocalBean);

        mListView.setAdapter(mProvinceAdapter);

        mProvinceAdapter.setListener(new CityListAdapter2.CityPickListener() {
            @Override
            public void onCityClick(int position) {
                final ResAreaCatalog.ProvinceAreas area=mList.get(position);

                // With no catalog tree there are no children to open, so the province alone is
                // posted as the choice.
                if(resAreaCatalog.getAreas()==null||resAreaCatalog.getAreas().size()==0){
                    AreaTownLocalBean areaTownLocalBean=new AreaTownLocalBean();
                    areaTownLocalBean.setProvinceCode(area.getCode());
                    areaTownLocalBean.setProvinceName(area.getName());
                    EventBus.getDefault().post(areaTownLocalBean);


                }else {
                    // Matches the clicked province by code in the tree and opens the city level
                    // with its children; the choice is posted later, on a deeper screen.
                    for(ResAreaCatalog.ProvinceAreas province:resAreaCatalog.getAreas()){
                       if(province.getCode().equals(area.getCode())) {
                           cityList=province.getChildren();
                           AreaTownLocalBean areaTownLocalBean=new AreaTownLocalBean();
                           areaTownLocalBean.setProvinceCode(area.getCode());
                           areaTownLocalBean.setProvinceName(area.getName());
                           Bundle bundle=new Bundle();
                           bundle.putString("cityId",area.getCode());
                           bundle.putString("cityName",area.getName());
                           bundle.putSerializable("city",cityList);
                           bundle.putSerializable("localBean",areaTownLocalBean);
                           bundle.putSerializable("chooseLocal",mLocalBean);

                            go(ChooseAreaOneFragment.class,bundle);
                       }
                    }

                }

            }

            @Override
            public void onHotCityClick(int position, ResAreaCatalog.HotCity city) {

                // Hot cities are looked up by city id among every province's children, and the
                // province that holds the match supplies the province fields.
                if(resAreaCatalog.getAreas()==null||resAreaCatalog.getAreas().size()==0){
                    return;
                }else {
                    for(ResAreaCatalog.ProvinceAreas province:resAreaCatalog.getAreas()){
                        if(province.getChildren()==null||province.getChildren().size()==0){
                            continue;
                        }else {
                            for(ResAreaCatalog.ProvinceAreas province1:province.getChildren()) {
                                if (province1.getCode().equals(city.getCityId())) {
                                    // A city without children is a complete choice and is posted
                                    // at once; otherwise its children open in
                                    // ChooseAreaTwoFragment, skipping the city level.
                                    if (province1.getChildren() == null || province1.getChildren().size() == 0) {
                                        AreaTownLocalBean areaTownLocalBean=new AreaTownLocalBean();
                                        areaTownLocalBean.setProvinceCode(province.getCode());
                                        areaTownLocalBean.setProvinceName(province.getName());
                                        areaTownLocalBean.setCityId(city.getCityId());
                                        areaTownLocalBean.setCityName(city.getName());
                                        EventBus.getDefault().post(areaTownLocalBean);

                                    } else {
                                        cityList = province1.getChildren();
                                        AreaTownLocalBean areaTownLocalBean=new AreaTownLocalBean();
                                        areaTownLocalBean.setProvinceCode(province.getCode());
                                        areaTownLocalBean.setProvinceName(province.getName());
                                        areaTownLocalBean.setCityId(city.getCityId());
                                        areaTownLocalBean.setCityName(city.getName());
                                        Bundle bundle=new Bundle();
                                        bundle.putString("cityId",city.getCityId());
                                        bundle.putString("cityName",city.getName());
                                        bundle.putSerializable("city",cityList);
                                        bundle.putSerializable("localBean",areaTownLocalBean);
                                        bundle.putSerializable("chooseLocal",mLocalBean);
                                        go(ChooseAreaTwoFragment.class,bundle);
                                    }
                            }
                              cityList = province1.getChildren();
                            }
                        }

                    }

                }

            }

            @Override
            public void onLocateClick() {
            }
        });
    }

    @Override
    protected void setListener() {
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.LetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // getLetterPosition maps the touched letter to a list row for that letter, and the
                // list jumps to that row.
                int section = mProvinceAdapter.getLetterPosition(letter);
                mListView.setSelection(section);
            }
        });

        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("chooseLocal",mLocalBean);
                go(SearchAreaCatalogFragment.class,bundle);
            }
        });
    }
    /**
     * Handles the reply to the catalog request started in initData; the message's data bundle
     * carries the catalog JSON under the key model.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String userModel = bundle.getString("model");
            Gson gson = new Gson();
            ResAreaCatalog model = gson.fromJson(userModel, ResAreaCatalog.class);
            // A null parse result (for example, no model string) leaves the earlier lists in
            // place; the adapter is refreshed and the loading view hidden either way.
            if (model != null) {
                mList=model.getAreas();
                mHotList=model.getHot();
            }
            mProvinceAdapter.setData(mList,mHotList);
            hideInitLoading();
            // The tree is read from areaCatalog.list here so the click handlers can find children
            // after a network load.
            resAreaCatalog= (ResAreaCatalog) FileUtils.loadObject(BaseApplication.instance.getXmlDirFile().getAbsolutePath() + File.separator + "areaCatalog.list");
        }
    };
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any AreaTownLocalBean on the bus means a choice was made, here or on a deeper screen, so
        // the whole picker activity closes.
        if(event instanceof AreaTownLocalBean){
           getActivity().finish();
        }
    }
}
