/*
 * Shows the land types loaded from the server as two-level beans, marking the type and detail
 * already held by the HouseSupportingInfo passed in. Tapping a top-level row makes it the only
 * selected row and clears every detail selection. When the adapter reports a final choice, the
 * four values are posted as a LandTypeSelectEvent on the default EventBus and the activity closes;
 * PropertyLandSupportInfoFragment copies those values into its own info.
 */
package com.quanotor.estate.addestate.other;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.PropertyLandTypeBean;
import com.quanotor.partner.common_lib.ResLandType;
import com.quanotor.partner.event.LandTypeSelectEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 土地类型
 */
@Route(path = "/PropertyLandTypeFragment/PropertyLandTypeFragment")
public class PropertyLandTypeFragment extends BaseFragment {

    private ListView landTypeListView;
    private LandTypeAdapter landTypeAdapter;
    /**
     * The same list instance is given to the adapter, so loading clears and refills it in place
     * and then notifies the adapter.
     */
    private List<PropertyLandTypeBean> landTypeBeans = new ArrayList<>();

    /**
     * May be null; every comparison against it is guarded, so a null info just means nothing is
     * preselected.
     */
    private HouseSupportingInfo houseSupportingInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_land_type;
    }

    @Override
    protected void initViews() {
        landTypeListView = (ListView) findView(R.id.lv_land_type);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitleText("土地类型");
        // Same key the support-info screen uses when it opens this one.
        houseSupportingInfo = (HouseSupportingInfo) getArguments().getSerializable("property_param_house_supporting_info");
        landTypeAdapter = new LandTypeAdapter(context, landTypeBeans, false);
        landTypeListView.setAdapter(landTypeAdapter);
        loadLandTypes();
    }

    private void loadLandTypes() {
        // Loading is hidden in both callbacks; a failure swaps in an error view whose click runs
        // this method again.
        showLoading();
        RequestHelper.getLandTypes(new HttpCallback<ArrayList<ResLandType>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResLandType>>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    // The list is cleared before rebuilding so that a reload does not add the
                    // types twice.
                    landTypeBeans.clear();
                    ArrayList<ResLandType> datas = response.body().getData();
                    if (datas != null) {
                        for (ResLandType landType : datas) {
                            List<PropertyLandTypeBean> detailChilds = new ArrayList<>();
                            // Each child becomes a bean with no children. It is marked when its
                            // parent's value is non-null and its own value equals the saved detail
                            // code.
                            for (ResLandType.Children child : landType.getChildren()) {
                                PropertyLandTypeBean propertyResLandType = new PropertyLandTypeBean(child.getLabel(), child.getValue(), null);
                                if (houseSupportingInfo != null && landType.getValue() != null
                                        &&houseSupportingInfo != null && child.getValue().equals(houseSupportingInfo.getLandTypeDetail())) {
                                    propertyResLandType.setSelect(true);
                                }
                                detailChilds.add(propertyResLandType);
                            }
                            PropertyLandTypeBean propertyLandType = new PropertyLandTypeBean(landType.getLabel(), landType.getValue(), detailChilds);
                            // A top-level type is marked when its value equals the saved land
                            // type; a null saved type marks none.
                            if (houseSupportingInfo != null && landType.getValue() != null && houseSupportingInfo.getLandType() != null && landType.getValue().equals(houseSupportingInfo.getLandType())) {
                                propertyLandType.setSelect(true);
                            }
                            landTypeBeans.add(propertyLandType);
                        }
                        landTypeAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                showLoadError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadLandTypes();
                    }
                });
                Logger.log(e.getDisplayMessage());
            }
        });
    }

    @Override
    protected void bindListeners() {
        landTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Guards against a stale position. Tapping the row that is already selected
                // returns before the row is changed and without refreshing the adapter.
                if (landTypeBeans.size() > position) {
                    for (int i = 0; i < landTypeBeans.size(); i++) {
                        PropertyLandTypeBean bean = landTypeBeans.get(i);
                        if (i == position && bean.isSelect()) {
                            return;
                        }
                        bean.setSelect(false);
                        // Top-level beans always carry the non-null child list built in
                        // loadLandTypes, so this loop is safe for them.
                        for (PropertyLandTypeBean detailBean : bean.getChilds()) {
                            detailBean.setSelect(false);
                        }
                    }
                    landTypeBeans.get(position).setSelect(true);
                    landTypeAdapter.notifyDataSetChanged();
                }
            }
        });
        // The adapter decides when a choice is complete; this only turns it into the event and
        // closes the host activity.
        landTypeAdapter.setOnSelectedListener(new LandTypeAdapter.OnSelectedListener() {
            @Override
            public void onSelected(Integer landType, String landTypeName, Integer landTypeDetail, String landTypeDetailName) {
                EventBus.getDefault().post(new LandTypeSelectEvent(landType, landTypeName, landTypeDetail, landTypeDetailName));
                getActivity().finish();

            }
        });
    }
}
