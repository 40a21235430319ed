/*
 * Shows a two-level list of land types loaded from DelegationApi and lets the user choose a detail
 * type. The HouseSupportingInfo passed in marks which parent and child rows start out selected.
 * Tapping a parent row makes it the only selected one and clears every child. The adapter reports
 * a child choice, which is posted as a LandTypeEvent, the event
 * PropertyLandSupportInfoFragment.onEventMainThread handles, before the activity finishes.
 */
package com.quanotor.business.property.addestate;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.orhanobut.logger.Logger;
import com.quanotor.resources.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.PropertyLandTypeBean;
import com.quanotor.partner.common_lib.ResLandType;
import com.quanotor.partner.event.LandTypeEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.DelegationApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 土地类型选择
 *
 */
public class PropertyLandTypeFragment extends BaseFragment {
    private ListView listView;
    private LandTypeAdapter adapter;

    private HouseSupportingInfo houseSupportingInfo;
    /**
     * The adapter shares this list, so it is changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<PropertyLandTypeBean> landTypes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_land_type;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.lv_land_type);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("土地类型");

        // May be null; each preselection check guards for that, leaving no row selected.
        houseSupportingInfo = (HouseSupportingInfo) getArguments().getSerializable("property_param_house_supporting_info");
        adapter = new LandTypeAdapter(context, landTypes, false);
        listView.setAdapter(adapter);

        loadLandTypes();

    }

    private void loadLandTypes() {
        showLoading();
        // A successful body rebuilds the list, and a body without success shows its message. A
        // transport error shows a retry view whose button calls this method again.
        DelegationApi.getLandTypes(new ResponseCallback<ArrayList<ResLandType>>() {
            @Override
            public void onResponse(Response<Bean<ArrayList<ResLandType>>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    // Clearing first keeps a repeated load from duplicating rows.
                    landTypes.clear();
                    ArrayList<ResLandType> data = response.body().getData();
                    if (data != null) {
                        for (ResLandType landType : data) {
                            List<PropertyLandTypeBean> childs = new ArrayList<>();
                            for (ResLandType.Children children : landType.getChildren()) {
                                PropertyLandTypeBean child = new PropertyLandTypeBean(children.getLabel(), children.getValue(), null);
                                if (houseSupportingInfo != null) {
                                    // A child is marked when its value equals the stored detail
                                    // type. The match is checked under every parent, not only the
                                    // stored one.
                                    if (landType.getValue() != null && houseSupportingInfo != null && children.getValue().equals(houseSupportingInfo.getLandTypeDetail())) {
                                        child.setSelect(true);
                                    }
                                }

                                childs.add(child);
                            }

                            PropertyLandTypeBean bean = new PropertyLandTypeBean(landType.getLabel(), landType.getValue(), childs);
                            if (houseSupportingInfo != null) {
                                // A parent is marked when its non-null value equals the stored
                                // land type.
                                if (landType.getValue() != null && houseSupportingInfo.getLandType() != null && landType.getValue().equals(houseSupportingInfo.getLandType())) {
                                    bean.setSelect(true);
                                }
                            }
                            landTypes.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException error) {
                hideLoading();

                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadLandTypes();
                    }
                });
                Logger.d((Object) error.getDisplayMessage());
            }
        });
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps beyond the list size are ignored. Tapping the row that is already selected
                // changes nothing. Otherwise every parent and child is cleared and the tapped
                // parent is selected. For example, tapping row 2 while row 0 is selected clears
                // rows 0 and 1 with their children, then selects row 2.
                if (landTypes.size() > i) {
                    for (int j = 0; j < landTypes.size(); j++) {
                        PropertyLandTypeBean bean = landTypes.get(j);
                        if (j == i && bean.isSelect()) {
                            return;
                        } else {
                            bean.setSelect(false);
                            for (PropertyLandTypeBean child : bean.getChilds()) {
                                child.setSelect(false);
                            }
                        }
                    }
                    landTypes.get(i).setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setOnLandTypeClickListener(new LandTypeAdapter.OnLandTypeClickListener() {
            @Override
            public void onClick(Integer landTypeId, String landTypeName, Integer landTypeDetailId, String landTypeDetailName) {
                // The chosen parent and detail ids and names are posted, and the activity is
                // closed at once.
                EventBus.getDefault().post(new LandTypeEvent(landTypeId, landTypeName, landTypeDetailId, landTypeDetailName));
                getActivity().finish();
            }
        });
    }

}
