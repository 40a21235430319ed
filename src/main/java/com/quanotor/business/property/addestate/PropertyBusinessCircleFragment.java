/*
 * Lists the business circles for a property's province, city and district, fetched through
 * DelegationApi, marks the one whose code the property already holds, and on a tap posts a
 * BusinessCircleEvent with a label and code before closing the host activity. The code needs
 * initViews to run before initData, which writes to titleView, and initData before setListeners,
 * which uses the adapter that initData creates.
 */
package com.quanotor.business.property.addestate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqBusinessCircle;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResBusinessCircle;
import com.quanotor.partner.event.BusinessCircleEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.DelegationApi;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.res.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PropertyBusinessCircleFragment extends BaseFragment {
    private ReqPropertySave propertyParam;
    private TextView titleView;
    private ListView listView;
    private BusinessCircleAdapter adapter;
    /**
     * The adapter is built on this same list, so it is refilled in place and then
     * notifyDataSetChanged is called; assigning a new list would leave the adapter showing the old
     * one.
     */
    private List<ResBusinessCircle> businessCircles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_business_circle;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.tv_title);
        listView = (ListView) findView(R.id.lv_circle);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing argument becomes an empty ReqPropertySave, so the getters used below and in
        // the request are still called on an object.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        if (propertyParam == null) {
            propertyParam = new ReqPropertySave();
        }
        setTitle("商圈名称");
        StringBuffer sb = new StringBuffer();
        sb.append("当前展示的是“");
        // The prompt names the district only when it is non-empty and differs from the city name;
        // for example an empty district with city X shows X.
        if (!TextUtils.isEmpty(propertyParam.getDistrictName()) && !TextUtils.equals(propertyParam.getDistrictName(), propertyParam.getCityName())) {
            sb.append(propertyParam.getDistrictName());
        } else {
            sb.append(propertyParam.getCityName());
        }
        sb.append("”的商圈，如果有误请返回选择正确的盘源地址");
        titleView.setText(sb.toString());

        adapter = new BusinessCircleAdapter(context, businessCircles);
        listView.setAdapter(adapter);
        loadBusinessCircles();
    }

    private void loadBusinessCircles() {
        showLoading();
        ReqBusinessCircle param = new ReqBusinessCircle();
        param.setProvinceName(propertyParam.getProvinceName());
        param.setCityName(propertyParam.getCityName());
        // The district name is sent as the request's area name.
        param.setAreaName(propertyParam.getDistrictName());

        DelegationApi.getBusinessCircles(param, new ResponseCallback<ArrayList<ResBusinessCircle>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResBusinessCircle>>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    if (response.body().getData() != null) {
                        // Clearing first keeps a reload through the retry view from appending a
                        // second copy of the list.
                        businessCircles.clear();
                        businessCircles.addAll(response.body().getData());
                        // Mark the circle that is already chosen for this property
                        for (ResBusinessCircle circle :
                                businessCircles) {
                            // TextUtils.equals treats two nulls as equal, so a property with no
                            // circle code also matches circles whose code is null.
                            if (TextUtils.equals(propertyParam.getBusinessCircleCode(), circle.getCode())) {
                                circle.setSelect(true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A body that is not a success only shows its message; the list keeps its
                    // earlier contents.
                    ToastUtils.show(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                Logger.d(e.getDisplayMessage());
                // The retry view reruns the whole load, including showLoading and the request
                // built from propertyParam.
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBusinessCircles();
                    }
                });
            }
        });

    }

    @Override
    protected void setListeners() {
        adapter.setOnCircleClickListener(new BusinessCircleAdapter.OnCircleClickListener() {
            @Override
            public void onCircleClick(ResBusinessCircle item) {
                if (item != null) {
                    StringBuffer buffer = new StringBuffer();
                    // Only an allDistrict value of exactly 0 gives just the area name. A null
                    // value or any other value gives area plus "-" plus name, for example A and B
                    // give "A-B", and an empty area gives just "B".
                    if (item.getAllDistrict() != null && item.getAllDistrict() == 0) {
                        buffer.append(item.getAreaName());
                    } else {
                        buffer.append(item.getAreaName());
                        if (!TextUtils.isEmpty(buffer.toString())) {
                            buffer.append("-");
                        }
                        buffer.append(item.getName());
                    }
                    // Subscribers receive the label and the circle code together.
                    EventBus.getDefault().post(new BusinessCircleEvent(buffer.toString(), item.getCode()));
                }
                // The activity finishes even when the clicked item is null, so no event is posted
                // in that case.
                getActivity().finish();
            }
        });
    }
}
