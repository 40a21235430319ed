/*
 * Lets the user pick one business circle for an office listing from a two-level list of districts
 * and their circles, then reports the choice and closes the host activity. initData reads a
 * serialized ResultCircleAndLabel and a circle code from the arguments, fills the shared areaList
 * and circleList that the two adapters display, and preselects the area holding that code. The
 * click listeners update the select flags on the beans and the three selected* fields. The confirm
 * button posts an OfficeBusinessCircleEvent on the default EventBus only once area name, circle
 * name and code are all set.
 */
package com.quanotor.netstore.office;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.event.OfficeBusinessCircleEvent;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述： 写字楼的商圈选择界面
 */
public class BusinessCircleFragment extends BaseFragment {
    private ListView districtListView;
    private ListView businessCircleListView;
    private Button confirmButton;

    private DistrictAdapter districtAdapter;
    private BusinessCircleAdapter businessCircleAdapter;

    /**
     * Flattened areas of every BusinessCricleBean; the district adapter is built on this list, so
     * it is filled in place and never replaced.
     */
    private List<ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean> areaList = new ArrayList<>();
    /**
     * Circles of the currently selected area only; refilled in place on each area click, and empty
     * until an area is chosen or preselected.
     */
    private List<ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean> circleList
            = new ArrayList<>();
    private ResultCircleAndLabel circleAndLabel;

    /**
     * Together with the next two fields this is what confirm sends; the code starts as the
     * argument value, but the names stay null unless preselection finds that code, so an unmatched
     * code cannot be confirmed as is.
     */
    private String selectedAreaName;
    private String selectedCircleName;
    private String selectedCircleCode;

    /**
     * Argument keys callers use: the first for the serialized ResultCircleAndLabel, the second for
     * the code of the circle to preselect.
     */
    public static final String businessCircleKey = "businessCircle";
    public static final String businessCircleCodeKey = "BusinessCircleCode";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_circle;
    }

    @Override
    protected void initViews() {
        districtListView = (ListView) findView(R.id.lv_district);
        businessCircleListView = (ListView) findView(R.id.lv_business_circle);
        confirmButton = (Button) findView(R.id.btn_sure);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        circleAndLabel = (ResultCircleAndLabel) getArguments().getSerializable(businessCircleKey);
        selectedCircleCode = getArguments().getString(businessCircleCodeKey);
        setTitle("商圈");
        districtAdapter = new DistrictAdapter(context, areaList);
        businessCircleAdapter = new BusinessCircleAdapter(context, circleList);
        districtListView.setAdapter(districtAdapter);
        businessCircleListView.setAdapter(businessCircleAdapter);

        // Fill the district list and preselect the area containing the given circle code
        if (circleAndLabel != null) {
            List<ResultCircleAndLabel.BusinessCricleBean> businessCricle = circleAndLabel.getBusinessCricle();
            if (businessCricle != null) {
                // Matching stops at the first matching circle while later areas are still added, so
                // at most one area and one circle start out selected.
                outer:
                for (int i = 0; i < businessCricle.size(); i++) {
                    List<ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean> geoAreaList = businessCricle.get(i).getGeoAreaList();
                    if (geoAreaList != null) {
                        areaList.addAll(geoAreaList);
                        for (int j = 0; j < geoAreaList.size(); j++) {
                            ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean geoAreaBean = geoAreaList.get(j);
                            List<ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean> geoBusinessCircleList = geoAreaBean.getGeoBusinessCircleList();
                            if (geoBusinessCircleList != null) {
                                for (int k = 0; k < geoBusinessCircleList.size(); k++) {
                                    ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean geoBusinessCircleBean = geoBusinessCircleList.get(k);
                                    // The circleList.isEmpty() test is what limits matching to the
                                    // first hit, since after a match circleList holds that area's
                                    // circles. Because TextUtils.equals treats two nulls as equal,
                                    // a null argument code matches a circle whose code is null.
                                    if (circleList.isEmpty() && TextUtils.equals(selectedCircleCode, geoBusinessCircleBean.getCode())) {
                                        selectedAreaName = geoAreaBean.getName();
                                        selectedCircleName = geoBusinessCircleBean.getName();
                                        geoBusinessCircleBean.setSelect(true);
                                        geoAreaBean.setSelect(true);
                                        // The whole area's circles go into the right-hand list, so
                                        // the screen opens on the preselected area's circles with
                                        // one marked.
                                        circleList.addAll(geoAreaBean.getGeoBusinessCircleList());
                                        continue outer;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        // A non-empty circleList implies at least one area was added, so this in effect fires only
        // when no area was found.
        if (areaList.size() == 0 && circleList.size() == 0) {
            showNoData("暂无数据");
        }
    }

    @Override
    protected void setListeners() {
        districtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean geoAreaListBean = areaList.get(position);
                // Tapping the area that is already selected does nothing, so the current circle
                // choice survives.
                if (!geoAreaListBean.isSelect()) {
                    for (ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean bean : areaList) {
                        bean.setSelect(false);
                    }
                    geoAreaListBean.setSelect(true);
                    selectedAreaName = geoAreaListBean.getName();
                    // Switching areas drops the circle choice, so confirm is refused until a
                    // circle in the new area is tapped.
                    selectedCircleName = null;
                    selectedCircleCode = null;

                    circleList.clear();
                    if (geoAreaListBean.getGeoBusinessCircleList() != null) {
                        circleList.addAll(geoAreaListBean.getGeoBusinessCircleList());
                    }

                    // Circle beans keep their flag across area switches; for example the
                    // preselected circle would still show as selected when its area is picked
                    // again, so every flag in the new list is cleared here.
                    for (ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean bean : circleList) {
                        bean.setSelect(false);
                    }

                    districtAdapter.notifyDataSetChanged();
                    businessCircleAdapter.notifyDataSetChanged();
                }
            }
        });

        businessCircleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean geoBusinessCircleListBean
                        = circleList.get(position);
                // Single selection within the visible list: all flags are cleared, then only the
                // tapped one is set.
                for (ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean bean : circleList) {
                    bean.setSelect(false);
                }
                geoBusinessCircleListBean.setSelect(true);
                selectedCircleName = geoBusinessCircleListBean.getName();
                selectedCircleCode = geoBusinessCircleListBean.getCode();
                businessCircleAdapter.notifyDataSetChanged();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an area switch the circle name and code are null until a circle is tapped,
                // so this blocks confirming an area alone.
                if (selectedAreaName != null && selectedCircleCode != null && selectedCircleName != null) {
                    EventBus.getDefault().post(new OfficeBusinessCircleEvent(selectedAreaName, selectedCircleName, selectedCircleCode));
                    // The posted event carries the result, so the host activity is closed right
                    // after posting.
                    getActivity().finish();
                    return;
                }
                ToastUtils.showToast(context, "请选择商圈");
            }
        });
    }
}
