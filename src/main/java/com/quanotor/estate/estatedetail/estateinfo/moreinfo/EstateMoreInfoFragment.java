/*
 * Shows a read-only page of extra listing details for a property passed in the "data" argument.
 * initView attaches an adapter to infoList; initData then adds label/value rows chosen by house
 * category and fills six fee text views. Each formatter reads one field of the property's
 * delegation or supporting info and returns it with a unit, or a placeholder when the field is
 * missing: fees use "无" and the other fields use "暂无数据".
 */
package com.quanotor.estate.estatedetail.estateinfo.moreinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.estate.R;
import com.quanotor.estate.estatedetail.estateinfo.EstateInfoAdapter;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.EstateInfoBean;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The page is registered under this path with ARouter, so other code can open it by this path
 * string.
 */
@Route(path = "/EstateMoreInfoFragment/EstateMoreInfoFragment")
public class EstateMoreInfoFragment extends BaseFragment {
    //房源数据
    private ResPropertyDetail propertyDetail;
    private NoScrollGridView gridView;
    /**
     * The adapter is given this same list, so rows added here show only after
     * notifyDataSetChanged.
     */
    private List<EstateInfoBean> infoList = new ArrayList<>();
    private EstateInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_more_info;
    }

    @Override
    protected void initView() {
        setTitle("更多盘源信息");
        gridView = (NoScrollGridView) findView(R.id.lv_basic_info_estate_info_fragment);
        adapter = new EstateInfoAdapter(mContext, infoList);
        gridView.setAdapter(adapter);

    }

    @Override
    protected void initData(Bundle bundle) {
        //获取房源详情
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("data");
        // The grid rows are filled first and the fixed fee views after that; neither step depends
        // on the other.
        addInfoByCategory(propertyDetail);
        showFees(propertyDetail);
    }


    /**
     * Fills the six fee views in place. A missing fee shows "无" rather than "暂无数据", which tells it
     * apart from the grid fields.
     */
    private void showFees(ResPropertyDetail propertyDetail) {
        ((TextView)findView(R.id.tv_electricity_fee_estate_more_info_fragment)).setText(formatElecFee(propertyDetail));/*用电费用：*/
        ((TextView)findView(R.id.tv_water_fee_estate_more_info_fragment)).setText(formatWaterFee(propertyDetail));/*用水费用：*/
        ((TextView)findView(R.id.tv_management_fee_estate_more_info_fragment)).setText(formatManageFee(propertyDetail));/*物管费用：*/
        ((TextView)findView(R.id.tv_cleaning_fee_estate_more_info_fragment)).setText(formatHealthFee(propertyDetail));/*保洁费用：*/
        ((TextView)findView(R.id.tv_security_fee_estate_more_info_fragment)).setText(formatSecurityFee(propertyDetail));/*保安费用：*/
        ((TextView)findView(R.id.tv_elevator_fee_estate_more_info_fragment)).setText(formatElevatorFee(propertyDetail));//电梯费用：

    }

    //格式化电梯费用
    private String formatElevatorFee(ResPropertyDetail propertyDetail) {
        // The fee is added to the text as is, so a fee of 50 shows "50元/月"; if the property, its
        // delegation info or the fee is missing, it shows "无".
        return propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null &&
                propertyDetail.getHouseDelegationInfo().getElevatorFee() != null
                ? (propertyDetail.getHouseDelegationInfo().getElevatorFee()+"元/月")
                : "无";
    }

    //格式化保安费用
    private String formatSecurityFee(ResPropertyDetail propertyDetail) {
        // Works like the elevator fee: the monthly amount with "元/月", or "无" when missing.
        return propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null &&
                propertyDetail.getHouseDelegationInfo().getSecurityFee() != null
                ? (propertyDetail.getHouseDelegationInfo().getSecurityFee()+"元/月")
                : "无";
    }

    //格式化保洁费用
    private String formatHealthFee(ResPropertyDetail propertyDetail) {
        // The cleaning fee comes from getHealthFee and is shown as a monthly amount.
        return  propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null &&
                propertyDetail.getHouseDelegationInfo().getHealthFee() != null
                ? (propertyDetail.getHouseDelegationInfo().getHealthFee()+"元/月")
                : "无";
    }

    //格式化物管费用
    private String formatManageFee(ResPropertyDetail propertyDetail) {
        // The property management fee is also monthly, for example 3 gives "3元/月".
        return  propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null &&
                propertyDetail.getHouseDelegationInfo().getManageFee() != null
                ? (propertyDetail.getHouseDelegationInfo().getManageFee()+"元/月")
                : "无";
    }

    //格式化用水费用
    private String formatWaterFee(ResPropertyDetail propertyDetail) {
        // Water is priced per ton, so 5 gives "5元/吨".
        return  propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null &&
                propertyDetail.getHouseDelegationInfo().getWaterFee() != null
                ? (propertyDetail.getHouseDelegationInfo().getWaterFee()+"元/吨")
                : "无";
    }

    //格式化用电费用
    private String formatElecFee(ResPropertyDetail propertyDetail) {
        // Electricity is priced per kWh, so 1 gives "1元/度".
        return  propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null &&
                propertyDetail.getHouseDelegationInfo().getElecFee() != null
                ? (propertyDetail.getHouseDelegationInfo().getElecFee()+"元/度")
                : "无";
    }

    //根据房源类别添加数据
    private void addInfoByCategory(ResPropertyDetail propertyDetail) {
        // With no property no rows are added and the adapter is not notified, so the grid stays
        // empty.
        if (propertyDetail == null) return;
        // Categories 0 to 3 each pick a set of rows; any other value adds none. Each call passes
        // the field, which is the same object initData passes in.
        switch (propertyDetail.getHouseCategory()){
            case 0:
                addResidentialInfo(this.propertyDetail);
                break;
            case 1:
                addLeaseInfo(this.propertyDetail);
                break;
            case 2:
                addLeaseTermInfo(this.propertyDetail);
                break;
            case 3:
                addCommercialInfo(this.propertyDetail);
                break;
        }
        // A single refresh after all the rows are added redraws the grid once.
        adapter.notifyDataSetChanged();

    }

    /**
     * The commercial category gets three rows: property company, contract years and rent increase.
     */
    private void addCommercialInfo(ResPropertyDetail propertyDetail) {
        infoList.add(new EstateInfoBean("物业公司：",formatPropertyCompany(propertyDetail)));
        infoList.add(new EstateInfoBean("合同年限：",formatLeaseYears(propertyDetail)));
        infoList.add(new EstateInfoBean("递增租金：",formatIncrRent(propertyDetail)));
    }

    /**
     * Category 2 adds no property company row, only contract years and rent increase.
     */
    private void addLeaseTermInfo(ResPropertyDetail propertyDetail) {
        infoList.add(new EstateInfoBean("合同年限：",formatLeaseYears(propertyDetail)));
        infoList.add(new EstateInfoBean("递增租金：",formatIncrRent(propertyDetail)));

    }

    /**
     * The property company row is always added; the contract years and rent increase rows are
     * added only when the lease/sale type is 0 (lease).
     */
    private void addLeaseInfo(ResPropertyDetail propertyDetail) {
        infoList.add(new EstateInfoBean("物业公司：",formatPropertyCompany(propertyDetail)));
        if (propertyDetail.getLeaseSaleType().intValue() == 0){
            //租赁
            infoList.add(new EstateInfoBean("合同年限：",formatLeaseYears(propertyDetail)));
            infoList.add(new EstateInfoBean("递增租金：",formatIncrRent(propertyDetail)));
        }
    }

    //物业公司
    private String formatPropertyCompany(ResPropertyDetail propertyDetail) {
        // A property company that is null or empty shows "暂无数据".
        return propertyDetail != null && propertyDetail.getHouseSupportingInfo() != null &&
                !StringUtils.isEmpty(propertyDetail.getHouseSupportingInfo().getPropertyCompany())
                ? propertyDetail.getHouseSupportingInfo().getPropertyCompany()
                : "暂无数据";
    }

    /**
     * The category 0 set is the longest, with seven rows in a fixed display order.
     */
    private void addResidentialInfo(ResPropertyDetail propertyDetail) {
        infoList.add(new EstateInfoBean("每栋面积：",formatPerArea(propertyDetail)));
        infoList.add(new EstateInfoBean("最小分租面积：",formatLeastArea(propertyDetail)));
        infoList.add(new EstateInfoBean("宿舍租金：",formatRoomRent(propertyDetail)));
        infoList.add(new EstateInfoBean("空地面积：",formatSpaceArea(propertyDetail)));

        infoList.add(new EstateInfoBean("网柱长宽：",formatNetSize(propertyDetail)));
        infoList.add(new EstateInfoBean("合同年限：",formatLeaseYears(propertyDetail)));
        infoList.add(new EstateInfoBean("递增租金：",formatIncrRent(propertyDetail)));
    }

    //递增租金
    private String formatIncrRent(ResPropertyDetail propertyDetail) {
        // Both the increase interval and the percentage are needed, so a year of 2 and a degree of
        // 5 give "每2年递增5%租金"; if either is empty the row shows "暂无数据".
        return propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null &&
                !StringUtils.isEmpty(propertyDetail.getHouseDelegationInfo().getIncrYear()) &&
                !StringUtils.isEmpty(propertyDetail.getHouseDelegationInfo().getIncrDegree())
                ? ("每" + propertyDetail.getHouseDelegationInfo().getIncrYear() +
                "年递增" + propertyDetail.getHouseDelegationInfo().getIncrDegree()+"%租金")
                : "暂无数据";
    }

    //合同年限
    private String formatLeaseYears(ResPropertyDetail propertyDetail) {
        // Either bound is enough. Min 3 and max 5 give "最低3年，最高5年", max 5 alone gives "最高5年", and
        // the "，" is added only when both bounds are present.
        if (propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null &&
                (!StringUtils.isEmpty(propertyDetail.getHouseDelegationInfo().getMinYears()) ||
                !StringUtils.isEmpty(propertyDetail.getHouseDelegationInfo().getMaxYears()))) {

            StringBuilder stringBuilder = new StringBuilder();
            if (!StringUtils.isEmpty(propertyDetail.getHouseDelegationInfo().getMinYears())) {
                stringBuilder.append("最低"+propertyDetail.getHouseDelegationInfo().getMinYears()+"年");
            }
            if (!StringUtils.isEmpty(propertyDetail.getHouseDelegationInfo().getMinYears()) &&
                    !StringUtils.isEmpty(propertyDetail.getHouseDelegationInfo().getMaxYears())) {
                stringBuilder.append("，");
            }
            if (!StringUtils.isEmpty(propertyDetail.getHouseDelegationInfo().getMaxYears())) {
                stringBuilder.append("最高"+propertyDetail.getHouseDelegationInfo().getMaxYears()+"年");
            }
            return stringBuilder.toString();
        } else {
            return "暂无数据";
        }

    }

    //网柱长宽
    private String formatNetSize(ResPropertyDetail propertyDetail) {
        // Both sizes are needed, and length is shown first even though width is checked first, so
        // length 10 and width 6 give "长10m 宽6m".
        return propertyDetail != null && propertyDetail.getHouseSupportingInfo() != null &&
                !StringUtils.isEmpty(propertyDetail.getHouseSupportingInfo().getNetWidth()) &&
                !StringUtils.isEmpty(propertyDetail.getHouseSupportingInfo().getNetLength())
                ? ("长" + propertyDetail.getHouseSupportingInfo().getNetLength() +"m" +
                " 宽" + propertyDetail.getHouseSupportingInfo().getNetWidth()+"m")
                : "暂无数据";
    }

    //空地面积
    private String formatSpaceArea(ResPropertyDetail propertyDetail) {
        // A null status gives "暂无数据" and status 0 gives "无". Any other status shows the area with
        // "㎡", for example "200㎡", or "暂无数据" when the area is empty.
        if (propertyDetail != null && propertyDetail.getHouseSupportingInfo() != null &&
                propertyDetail.getHouseSupportingInfo().getSpaceAreaStatus() != null) {
            if (propertyDetail.getHouseSupportingInfo().getSpaceAreaStatus() == 0) {
                return "无";
            } else if (StringUtils.isEmpty(propertyDetail.getHouseSupportingInfo().getSpaceArea())) {
                return "暂无数据";
            } else {
                return propertyDetail.getHouseSupportingInfo().getSpaceArea()+"㎡";
            }
        } else {
            return "暂无数据";
        }
    }

    //宿舍租金
    private String formatRoomRent(ResPropertyDetail propertyDetail) {
        // An empty dormArea selects the per-room rent when it is set, and so does a missing per-㎡ rent. Otherwise
        // the per-㎡ rent is shown. Only one of the two rents needs to be non-null to get past this check.
        return propertyDetail != null && propertyDetail.getHouseSupportingInfo() != null &&
                (propertyDetail.getHouseSupportingInfo().getAreaRent() != null ||
                        propertyDetail.getHouseSupportingInfo().getRoomRent() != null )
                ? ((StringUtils.isEmpty(propertyDetail.getHouseSupportingInfo().getDormArea()) &&
                        propertyDetail.getHouseSupportingInfo().getRoomRent() != null) ||
                        propertyDetail.getHouseSupportingInfo().getAreaRent() == null
                    ? (propertyDetail.getHouseSupportingInfo().getRoomRent()+"元/间")
                    : (propertyDetail.getHouseSupportingInfo().getAreaRent()+"元/㎡"))
                : "暂无数据";
    }

    //最小分租面积
    private String formatLeastArea(ResPropertyDetail propertyDetail) {
        // An area of 50 gives "50㎡", and an empty area gives "暂无数据".
        return propertyDetail != null && propertyDetail.getHouseSupportingInfo() != null &&
                !StringUtils.isEmpty(propertyDetail.getHouseSupportingInfo().getLeastArea())
                ? (propertyDetail.getHouseSupportingInfo().getLeastArea()+"㎡")
                : "暂无数据";
    }

    //每栋面积
    private String formatPerArea(ResPropertyDetail propertyDetail) {
        // Shows the per-building area with "㎡", or "暂无数据" when the supporting info or the area is
        // missing.
        return propertyDetail == null | propertyDetail.getHouseSupportingInfo() == null ||
                StringUtils.isEmpty(propertyDetail.getHouseSupportingInfo().getPerArea())
                ? "暂无数据"
                : (propertyDetail.getHouseSupportingInfo().getPerArea())+"㎡";
    }

    @Override
    protected void initListener() {
        // The back button closes the whole host activity, not just this fragment.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

}
