/*
 * Lets the user pick a district and then one of that district's business circles from two linked
 * lists, and returns the choice to whoever listens on the default EventBus. initView reads the
 * circle data and the current publish request from the host activity's intent, fills the district
 * list, preselects the saved district and circle, and loads the circle list for that district.
 * Tapping a district reloads the circle list and clears the circle choice. The confirm button
 * posts the chosen circle together with the district name and code, then closes the activity. The
 * district index, the circle lists and mBusinessCircle are shared state that the listeners keep in
 * step.
 */
package com.quanotor.partner.view.netstore.office;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.StringChoiceAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ReqPublishOffice;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.common_lib.ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean;
import com.quanotor.partner.common_lib.ResultCircleAndLabel.BusinessCricleBean.GeoAreaListBean.GeoBusinessCircleListBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BusinessCircleFragment extends BaseFragment {

    private ListView mLvDistrict;
    private StringChoiceAdapter adapterForDistrict;
    private ListView mLvBusinessCircle;
    private StringChoiceAdapter adapterForCircle;
    private Button mBtnSure;
    /**
     * Names shown by the circle adapter; the same list object is cleared and refilled on each
     * district change, never reassigned, so notifyDataSetChanged on that adapter shows the new
     * names.
     */
    private ArrayList<String> mBusinessCircleNames = new ArrayList<>();
    /**
     * Circle that will be sent on confirm; null means no circle is chosen yet and the confirm
     * button only shows a toast.
     */
    private GeoBusinessCircleListBean mBusinessCircle;
    private ArrayList<ResultCircleAndLabel.BusinessCricleBean> mBusinessCricleBeans;
    private String mDistrictName;
    private String mDistrictCode;
    private String mBusinessCircleCode;
    /**
     * Districts taken from the first bean only; it starts empty so the size checks below still
     * work when that bean is absent.
     */
    private ArrayList<GeoAreaListBean> goAreaList = new ArrayList<>();
    /**
     * Kept parallel to mBusinessCircleNames, so a row index in the circle list is also the index
     * of its bean here.
     */
    private ArrayList<GeoBusinessCircleListBean> mBusinessCircles = new ArrayList<>();
    private ReqPublishOffice mReqPublishOffice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business_circle;
    }

    @Override
    protected void initView() {
        mBusinessCricleBeans = (ArrayList<ResultCircleAndLabel.BusinessCricleBean>) getActivity().getIntent().getSerializableExtra("businessCircle");

        mReqPublishOffice = (ReqPublishOffice) getActivity().getIntent().getSerializableExtra("reqPublishOffice");
        // Both codes come from the request being edited, so an earlier choice is shown as already
        // selected.
        mDistrictCode = mReqPublishOffice.getDistrictCode();
        mBusinessCircleCode = mReqPublishOffice.getBusinessCircleCode();
        setTitle("商圈");
        mLvDistrict = (ListView) findViewById(R.id.lv_district);
        mLvBusinessCircle = (ListView) findViewById(R.id.lv_business_circle);
        mBtnSure = (Button) findViewById(R.id.btn_sure);

        // getBusinessCircleDistricts must run before getSelectedPos on the next line, because it
        // is what fills goAreaList that getSelectedPos searches.
        adapterForDistrict = new StringChoiceAdapter(getContext(), getBusinessCircleDistricts(mBusinessCricleBeans),"district");
        adapterForDistrict.setSelectedPosition(getSelectedPos(mDistrictCode));
        mLvDistrict.setAdapter(adapterForDistrict);
        // Must come before the circle adapter is built and before getSelectedPosForCircle, since
        // it fills mBusinessCircles for the selected district and sets mDistrictCode and
        // mDistrictName.
        getBusinessCircleData(adapterForDistrict.getSelectedPosition()); //根据选中位置，设置商圈数据
        adapterForCircle = new StringChoiceAdapter(getContext(), mBusinessCircleNames,"business_circle");
        // Besides the index, this sets mBusinessCircle when the saved code matches, so the user
        // can confirm without tapping a circle again.
        adapterForCircle.setSelectedPosition(getSelectedPosForCircle(mBusinessCircleCode));
        mLvBusinessCircle.setAdapter(adapterForCircle);

        //行政区的点击事件
        mLvDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                getBusinessCircleData(i);
                adapterForDistrict.setSelectedPosition(i);
                // A circle from the previous district no longer applies, so the highlight is
                // cleared and mBusinessCircle is reset below.
                adapterForCircle.setSelectedPosition(AdapterView.INVALID_POSITION);
                adapterForDistrict.notifyDataSetChanged();
                adapterForCircle.notifyDataSetChanged();
                mBusinessCircle = null;
            }
        });

        //商圈的点击事件
        mLvBusinessCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapterForCircle.setSelectedPosition(i);
                adapterForCircle.notifyDataSetChanged();
                mBusinessCircle = mBusinessCircles.get(i);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mDistrictName is set whenever a district is loaded, so in practice the user is
                // stopped here only when no circle is chosen.
                if (mDistrictName != null && mBusinessCircle != null) {
                    Message message = new Message();
                    // Listeners tell this message apart from others by the code 23.
                    message.what = 23;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("businessCircle", mBusinessCircle);
                    bundle.putString("districtName", mDistrictName);
                    bundle.putString("districtCode", mDistrictCode);
                    message.obj = bundle;
                    EventBus.getDefault().post(message);
                    getActivity().finish();
                } else {
                    Toast.makeText(getContext(), "请选择商圈", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 获取选中的商圈下标
     * @param businessCircleCode
     * @return
     */
    private int getSelectedPosForCircle(String businessCircleCode) {
        if (!TextUtils.isEmpty(businessCircleCode)) {
            for (int i = 0; i < this.mBusinessCircles.size(); i++) {
                // Compares against the field mBusinessCircleCode, not the parameter; initView
                // passes the same value. Example: saved code matching the third circle returns 2
                // and stores that bean.
                if (mBusinessCircleCode.equals(mBusinessCircles.get(i).getCode())) {
                    mBusinessCircle = mBusinessCircles.get(i);
                    return i;
                }
            }
        }
        return AdapterView.INVALID_POSITION;
    }

    /**
     * 获取选中的行政区下标
     * @param districtCode
     * @return
     */
    private int getSelectedPos(String districtCode) {
        if (!TextUtils.isEmpty(districtCode)) {
            for (int i = 0; i < goAreaList.size(); i++) {
                if (districtCode.equals(goAreaList.get(i).getCode())){

                    return i;
                }
            }
        }
        // With no saved code or no match, the first district is selected, so a circle list is
        // always loaded at start.
        return 0;
    }

    /**
     *根据选中表明的事位置从数据体中获取数据设置商圈
     * @param position  行政区的选中位置
     */
    private void getBusinessCircleData(int position) {
        // position indexes goAreaList, which lines up with the district adapter's rows because
        // both are built from that list in the same order.
        GeoAreaListBean geoAreaListBean = goAreaList.get(position);
        mDistrictCode = geoAreaListBean.getCode();      //保存当前选中的行政区code
        mDistrictName = geoAreaListBean.getName();      //保存当前选中的行政区的name
        // Both lists are cleared before refilling so circles from the previously selected district
        // do not remain.
        mBusinessCircles.clear();
        mBusinessCircleNames.clear();
        mBusinessCircles.addAll(geoAreaListBean.getGeoBusinessCircleList());
        if (mBusinessCircles.size() > 0) {
            for (GeoBusinessCircleListBean businessCircle : mBusinessCircles) {
                mBusinessCircleNames.add(businessCircle.getName());
            }
        }
    }

    /**
     * 从数据主体中解析区域数据
     */
    private ArrayList<String> getBusinessCircleDistricts(ArrayList<ResultCircleAndLabel.BusinessCricleBean> businessCricleBeans) {
        ArrayList<String> strings = new ArrayList<>();
        if (businessCricleBeans != null && businessCricleBeans.size() > 0) {
            ResultCircleAndLabel.BusinessCricleBean businessCricleBean = businessCricleBeans.get(0);
            // Replaces the initial empty list with the data's own list; only the first bean's
            // areas are used.
            goAreaList = (ArrayList<GeoAreaListBean>) businessCricleBean.getGeoAreaList();
        }

        if (goAreaList.size() > 0) {
             for (GeoAreaListBean  geoAreaBean : goAreaList) {
                 strings.add(geoAreaBean.getName());
             }
        }

        return strings;
    }
}
