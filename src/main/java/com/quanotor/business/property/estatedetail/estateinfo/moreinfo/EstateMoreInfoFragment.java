/*
 * Shows the extra detail of the property passed in the "data" argument: a list of label and value
 * rows chosen by house category, plus six fee text views. initData reads the ResPropertyDetail,
 * appends rows to infoItems through the category helpers, then fills the fee views. Each text
 * helper returns a fallback ("暂无数据" or "无") when the detail, its delegation or supporting info, or
 * the field itself is missing. The title bar's back click finishes the hosting activity.
 */
package com.quanotor.business.property.estatedetail.estateinfo.moreinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanotor.business.property.estatedetail.estateinfo.EstateInfoAdapter;
import com.quanotor.module_base.widget.NoScrollListView;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.EstateInfoBean;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘源详情页更多盘源信息
 */
public class EstateMoreInfoFragment extends BaseFragment {

    /**
     * Rows shown by infoAdapter; the list starts empty, rows are appended once in initData, and
     * the adapter is notified afterwards.
     */
    private List<EstateInfoBean> infoItems = new ArrayList<>();

    private EstateInfoAdapter infoAdapter;
    private ResPropertyDetail propertyDetail;
    private NoScrollListView infoListView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_more_info;
    }

    @Override
    protected void initView() {
        setTitleText("更多盘源信息");

        infoListView = (NoScrollListView) findView(R.id.lv_basic_info_estate_info_fragment);

        // The adapter is created here around infoItems, so addCategoryItems, which calls
        // notifyDataSetChanged on it, must run after initView.
        infoAdapter = new EstateInfoAdapter(mContext, infoItems);
        infoListView.setAdapter(infoAdapter);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The detail arrives serialized under "data"; if it is null no category rows are added and
        // every fee view shows "无".
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("data");

        addCategoryItems(propertyDetail);

        fillFeeViews(propertyDetail);
    }

    /**
     * 填充费用view
     */
    private void fillFeeViews(ResPropertyDetail propertyDetail) {
        //电费
        TextView tvElectricityFee = (TextView) findView(R.id.tv_electricity_fee_estate_more_info_fragment);
        // Electricity is priced per kWh (元/度), water per ton (元/吨), and the other four fees per
        // month (元/月).
        tvElectricityFee.setText(electricFeeText(propertyDetail));

        //水费
        TextView tvWaterFee = (TextView) findView(R.id.tv_water_fee_estate_more_info_fragment);
        tvWaterFee.setText(waterFeeText(propertyDetail));
        //管理费
        TextView tvManagementFeeText = (TextView) findView(R.id.tv_management_fee_estate_more_info_fragment);
        tvManagementFeeText.setText(managementFeeText(propertyDetail));

        //卫生费
        TextView tvCleaningFee = (TextView) findView(R.id.tv_cleaning_fee_estate_more_info_fragment);
        tvCleaningFee.setText(cleaningFeeText(propertyDetail));

        //安保费
        TextView tvSecurityFee = (TextView) findView(R.id.tv_security_fee_estate_more_info_fragment);
        tvSecurityFee.setText(securityFeeText(propertyDetail));

        //电梯费
        TextView tvElevatorFee = (TextView) findView(R.id.tv_elevator_fee_estate_more_info_fragment);
        tvElevatorFee.setText(elevatorFeeText(propertyDetail));
    }

    /**
     * 电梯费
     */
    private String elevatorFeeText(ResPropertyDetail propertyDetail) {
        // Starts as "无" and is replaced only when the detail, its delegation info and the fee are
        // all non-null; a fee of 12 gives "12元/月".
        String elevatorFeeText = "无";
        if (propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null && propertyDetail
                .getHouseDelegationInfo()
                .getElevatorFee() != null) {

            elevatorFeeText = propertyDetail.getHouseDelegationInfo().getElevatorFee() + "元/月";
        }

        return elevatorFeeText;
    }

    /**
     * 安保费
     */
    private String securityFeeText(ResPropertyDetail propertyDetail) {
        String securityFeeText = "无";
        if (propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null && propertyDetail
                .getHouseDelegationInfo()
                .getSecurityFee() != null) {

            securityFeeText = propertyDetail.getHouseDelegationInfo().getSecurityFee() + "元/月";
        }

        return securityFeeText;
    }

    /**
     * 卫生费
     */
    private String cleaningFeeText(ResPropertyDetail propertyDetail) {
        // The cleaning row reads the health fee field of the delegation info.
        String feaFeeText = "无";
        if (propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null && propertyDetail
                .getHouseDelegationInfo()
                .getHealthFee() != null) {
            feaFeeText = propertyDetail.getHouseDelegationInfo().getHealthFee() + "元/月";
        }
        return feaFeeText;
    }

    /**
     * 管理费
     */
    private String managementFeeText(ResPropertyDetail propertyDetail) {
        String manageFeeText = "无";
        if (propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null && propertyDetail
                .getHouseDelegationInfo()
                .getManageFee() != null) {
            manageFeeText = propertyDetail.getHouseDelegationInfo().getManageFee() + "元/月";
        }

        return manageFeeText;
    }

    /**
     * 水费
     */
    private String waterFeeText(ResPropertyDetail propertyDetail) {
        String waterFeeText = "无";
        if (propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null && propertyDetail
                .getHouseDelegationInfo()
                .getWaterFee() != null) {
            waterFeeText = propertyDetail.getHouseDelegationInfo().getWaterFee() + "元/吨";
        }

        return waterFeeText;
    }

    /**
     * 电费
     */
    private String electricFeeText(ResPropertyDetail propertyDetail) {
        String elecFeeText = "无";
        if (propertyDetail != null && propertyDetail.getHouseDelegationInfo() != null && propertyDetail
                .getHouseDelegationInfo()
                .getElecFee() != null) {

            elecFeeText = propertyDetail.getHouseDelegationInfo().getElecFee() + "元/度";
        }

        return elecFeeText;
    }


    /**
     * 添加详情所有项目，通过不同项目类型
     */
    private void addCategoryItems(ResPropertyDetail detailBean) {
        if (detailBean != null) {
            // Categories 0 to 3 choose the row set; any other value adds no rows but the adapter
            // is still notified. Category 0 gets seven rows including area and dorm data, 1 and 3
            // get the same three rows, and 2 gets two rows without the property company.
            switch (detailBean.getHouseCategory()) {
                case 0:
                    addAreaItems(propertyDetail);
                    break;
                case 1:
                    addCategoryOneItems(propertyDetail);
                    break;
                case 2:
                    addTermRentItems(propertyDetail);
                    break;
                case 3:
                    addCategoryThreeItems(propertyDetail);
                    break;
            }
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加类型为3的盘源相关项目
     */
    private void addCategoryThreeItems(ResPropertyDetail detailBean) {
        infoItems.add(new EstateInfoBean("物业公司：", getPropertyCompanyText(detailBean)));
        infoItems.add(new EstateInfoBean("合同年限：", leaseTermText(detailBean)));
        infoItems.add(new EstateInfoBean("递增租金：", incrementRentText(detailBean)));
    }

    /**
     * 添加类型为2的盘源相关项目
     */
    private void addTermRentItems(ResPropertyDetail detailBean) {
        infoItems.add(new EstateInfoBean("合同年限：", leaseTermText(detailBean)));
        infoItems.add(new EstateInfoBean("递增租金：", incrementRentText(detailBean)));
    }

    /**
     * 添加类型为1的盘源相关项目
     */
    private void addCategoryOneItems(ResPropertyDetail detailBean) {
        infoItems.add(new EstateInfoBean("物业公司：", getPropertyCompanyText(detailBean)));
        infoItems.add(new EstateInfoBean("合同年限：", leaseTermText(detailBean)));
        infoItems.add(new EstateInfoBean("递增租金：", incrementRentText(detailBean)));
    }

    /**
     * 物业公司
     */
    private String getPropertyCompanyText(ResPropertyDetail detailBean) {
        // Missing supporting info or an empty company name keeps "暂无数据", while the fee fields fall
        // back to "无" instead.
        String propertyCompanyText = "暂无数据";
        if (detailBean != null && detailBean.getHouseSupportingInfo() != null && !StringUtils.isEmpty(detailBean
                .getHouseSupportingInfo().getPropertyCompany())) {
            propertyCompanyText = detailBean.getHouseSupportingInfo().getPropertyCompany();
        }

        return propertyCompanyText;
    }


    /**
     * 添加类型为0的盘源相关项目
     */
    private void addAreaItems(ResPropertyDetail detailBean) {
        //每栋面积
        infoItems.add(new EstateInfoBean("每栋面积：", perAreaText(this.propertyDetail)));
        //最小分租面积
        infoItems.add(new EstateInfoBean("最小分租面积：", leastAreaText(this.propertyDetail)));
        //宿舍租金
        infoItems.add(new EstateInfoBean("宿舍租金：", dormRentText(this.propertyDetail)));
        //空地面积
        infoItems.add(new EstateInfoBean("空地面积：", emptyAreaText(this.propertyDetail)));
        //网柱长宽
        infoItems.add(new EstateInfoBean("网柱长宽：", netSizeText(this.propertyDetail)));
        //合同年限
        infoItems.add(new EstateInfoBean("合同年限：", leaseTermText(this.propertyDetail)));
        //递增租金
        infoItems.add(new EstateInfoBean("递增租金：", incrementRentText(this.propertyDetail)));
    }


    /**
     * 递增租金
     */
    private String incrementRentText(ResPropertyDetail detailBean) {
        // Both the increment period and the percentage must be non-empty; incrYear "2" and
        // incrDegree "5" give "每2年递增5%租金".
        String increRentText = "暂无数据";
        if (detailBean != null && detailBean.getHouseDelegationInfo() != null && !StringUtils.isEmpty
                (detailBean.getHouseDelegationInfo().getIncrYear
                        ()) && !StringUtils.isEmpty(detailBean.getHouseDelegationInfo().getIncrDegree())) {
            increRentText = "每" + detailBean.getHouseDelegationInfo().getIncrYear() + "年递增" + detailBean
                    .getHouseDelegationInfo().getIncrDegree() + "%租金";
        }

        return increRentText;
    }

    /**
     * 合同年限
     */
    private String leaseTermText(ResPropertyDetail detailBean) {
        String leaseTermText = "暂无数据";
        if (detailBean != null && detailBean.getHouseDelegationInfo() != null) {
            // At least one bound must be non-empty; min "3" and max "5" build "最低3年，最高5年", while
            // only max "5" gives "最高5年".
            if (!StringUtils.isEmpty(detailBean.getHouseDelegationInfo().getMinYears()) || !StringUtils.isEmpty
                    (detailBean.getHouseDelegationInfo().getMaxYears())) {
                StringBuilder builder = new StringBuilder();
                if (!StringUtils.isEmpty(detailBean.getHouseDelegationInfo().getMinYears())) {
                    String minTime = "最低" + detailBean.getHouseDelegationInfo().getMinYears() + "年";
                    builder.append(minTime);
                }

                if (!StringUtils.isEmpty(detailBean.getHouseDelegationInfo().getMinYears()) && !StringUtils
                        .isEmpty(detailBean.getHouseDelegationInfo().getMaxYears())) {
                    // The comma is added only when both bounds are present, so a single bound is
                    // never followed or preceded by a separator.
                    builder.append("，");//追加分隔符
                }

                if (!StringUtils.isEmpty(detailBean.getHouseDelegationInfo().getMaxYears())) {
                    String maxTime = "最高" + detailBean.getHouseDelegationInfo().getMaxYears() + "年";
                    builder.append(maxTime);
                }
                leaseTermText = builder.toString();
            }
        }

        return leaseTermText;
    }


    /**
     * 网柱长宽
     */
    private String netSizeText(ResPropertyDetail detailBean) {
        // Both net dimensions are required, and length is printed before width, so length "10" and
        // width "6" give "长10m 宽6m".
        String netSizeText = "暂无数据";
        if (detailBean != null && detailBean.getHouseSupportingInfo() != null && !StringUtils.isEmpty
                (detailBean.getHouseSupportingInfo().getNetWidth()) && !StringUtils.isEmpty(detailBean
                .getHouseSupportingInfo()
                .getNetLength())) {
            netSizeText = "长" + detailBean.getHouseSupportingInfo().getNetLength() + "m 宽" + detailBean
                    .getHouseSupportingInfo().getNetWidth() + "m";
        }
        return netSizeText;
    }

    /**
     * 空地面积
     */
    private String emptyAreaText(ResPropertyDetail detailBean) {
        String emptyAreaText = "暂无数据";
        if (detailBean != null && detailBean.getHouseSupportingInfo() != null && detailBean.getHouseSupportingInfo()
                .getSpaceAreaStatus() != null) {
            // Status 0 shows "无"; any other status shows the area with ㎡, or keeps "暂无数据" when
            // spaceArea is empty.
            if (detailBean.getHouseSupportingInfo().getSpaceAreaStatus() == 0) {
                emptyAreaText = "无";
            } else {
                if (!StringUtils.isEmpty(detailBean.getHouseSupportingInfo().getSpaceArea())) {
                    emptyAreaText = detailBean.getHouseSupportingInfo().getSpaceArea() + "㎡";
                }
            }

        }
        return emptyAreaText;
    }

    /**
     * 宿舍租金
     */
    private String dormRentText(ResPropertyDetail detailBean) {
        String dormRentText = "暂无数据";
        // A rent is shown only when at least one of areaRent and roomRent is non-null; otherwise
        // "暂无数据" is kept.
        if (detailBean != null && detailBean.getHouseSupportingInfo() != null && (
                detailBean
                        .getHouseSupportingInfo()
                        .getAreaRent() != null || detailBean.getHouseSupportingInfo().getRoomRent() != null)) {
            // An empty dorm area uses roomRent per room, so 300 gives "300元/间". Otherwise
            // areaRent is shown per ㎡. When only one rent is set, that one is shown with its unit.
            if ((StringUtils.isEmpty(detailBean.getHouseSupportingInfo().getDormArea())
                    && detailBean.getHouseSupportingInfo().getRoomRent() != null)
                    || detailBean.getHouseSupportingInfo().getAreaRent() == null) {
                dormRentText = detailBean.getHouseSupportingInfo().getRoomRent() + "元/间";
            } else {
                dormRentText = detailBean.getHouseSupportingInfo().getAreaRent() + "元/㎡";
            }

        }
        return dormRentText;
    }

    /**
     * 最小分租面积
     */
    private String leastAreaText(ResPropertyDetail detailBean) {
        String leastAreaText = "暂无数据";
        if (detailBean != null && detailBean.getHouseSupportingInfo() != null && !StringUtils.isEmpty(detailBean
                .getHouseSupportingInfo().getLeastArea())) {
            // The stored value is printed as is with a ㎡ suffix, so "200" becomes "200㎡".
            leastAreaText = detailBean.getHouseSupportingInfo().getLeastArea() + "㎡";
        }
        return leastAreaText;
    }

    /**
     * 每栋面积
     */
    private String perAreaText(ResPropertyDetail detailBean) {
        String perAreaText = "暂无数据";
        if (detailBean != null & detailBean.getHouseSupportingInfo() != null) {
            // An empty per-building area keeps "暂无数据" even when the supporting info exists.
            if (!StringUtils.isEmpty(detailBean.getHouseSupportingInfo().getPerArea())) {
                perAreaText = detailBean.getHouseSupportingInfo().getPerArea() + "㎡";
            }
        }
        return perAreaText;
    }


    @Override
    protected void initListener() {
        setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });
    }
}
