/*
 * Shows one recommendation record from the arguments as a read-only detail screen, and keeps parts
 * of it current as events arrive. initData needs the views that initViews looked up. It fills them
 * from the ResRecommendDetail and uses the referrer type to choose which blocks are visible.
 * getAgencyStatusIcon turns agency status codes into drawables for both initData and the event
 * handler. onEventMainThread updates the reception stamp, the recommendation tag and the project
 * status in place, and the ableEdit flag it changes is passed on when the customer demand row
 * opens a demand detail screen.
 */
package com.quanotor.customer.function.recommenddetail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.demanddetail.DemandDetailFragment;
import com.quanotor.customer.function.customerdemand.demanddetail.InverstDemandDetailFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.event.ProjectStatusEvent;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.event.RelationUpdateEvent;
import com.quanotor.partnerui.taglayout.TagLayout;

import java.util.ArrayList;

/**
 * 推荐订单Fragment
 */
@Route(path = "/RecommendOrderDetailFragment/RecommendOrderDetailFragment")
public class RecommendOrderDetailFragment extends BaseFragment {

    /**
     * Read from the "recommend_detail" argument in initData. When no record was passed it stays
     * null: the views keep their layout defaults and the demand row click does nothing.
     */
    private ResRecommendDetail recommendDetail;         //推荐明细实体
    /**
     * Starts from the "able_edit" argument and is changed by RefreshEvent. It is only read when
     * building the bundle for the demand detail screen.
     */
    private boolean ableEdit;                           //是否可以编辑推荐订单

    private TextView customerNameText;                  //客户名称
    private TextView receivePersonText;                 //接收人
    private TextView recommendPersonText;               //推荐人
    private TextView requireText;                       //客户要求
    private TextView customerPhoneText;
    private TextView industryAreaText;                  //行业面积
    private ImageView statusImage;                      //状态Image
    private TextView remarkText;                        //备注
    private TagLayout tagLayout;                        //推荐方式标签
    /**
     * This and projectStatusText are looked up only in the referrer type 2 branch of initData, so
     * they are null for other types; the ProjectStatusEvent handler checks for that.
     */
    private ImageView projectStatusImage;               //项目状态Image
    private TextView projectStatusText;                 //项目状态文本
    private TextView investPersonText;                  //招商经理
    private TextView projectPersonText;                 //项目维护
    private View customerDemandLayout;
    private View projectLayout;
    private View customerNameLayout;
    private View customerPhoneLayout;
    private View investPersonLayout;
    private View projectPersonLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_order_detail;
    }

    @Override
    protected void initViews() {
        customerNameText = (TextView) findView(R.id.tv_customer_name);
        receivePersonText = (TextView) findView(R.id.tv_receive_person);
        recommendPersonText = (TextView) findView(R.id.tv_recommend_person);
        requireText = (TextView) findView(R.id.tv_customer_require);
        customerPhoneText = (TextView) findView(R.id.tv_customer_Phone);
        industryAreaText = (TextView) findView(R.id.tv_industry_area);
        statusImage = (ImageView) findView(R.id.iv_status);
        tagLayout = (TagLayout) findView(R.id.tags);
        remarkText = (TextView) findView(R.id.tv_remark);
        customerDemandLayout = findView(R.id.rl_customer_demand);
        projectLayout = findView(R.id.ll_project);
        customerNameLayout = findView(R.id.ll_customer_name);
        customerPhoneLayout = findView(R.id.ll_customer_phone);
        investPersonText = (TextView) findView(R.id.tv_inverst_person);
        projectPersonText = (TextView) findView(R.id.tv_project_person);
        investPersonLayout = findView(R.id.ll_inverst_person);
        projectPersonLayout = findView(R.id.ll_project_person);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recommendDetail = (ResRecommendDetail) getArguments().getSerializable("recommend_detail");
        ableEdit = getArguments().getBoolean("able_edit");
        // Returning here leaves every view as the layout defines it, while ableEdit has already
        // been read.
        if (recommendDetail == null) {
            return;
        }
        // Builds "name(code)": a customer A with code 001 becomes "A(001)". The same text is used
        // for the project customer name in type 2 and for the customer name row below.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(recommendDetail.getCustomerName());
        stringBuffer.append("(");
        stringBuffer.append(recommendDetail.getCustomerCode());
        stringBuffer.append(")");
        // Type 0 shows only the customer name row, 1 adds the investment manager row, and 2 swaps
        // the name row for the project block, project maintainer and customer phone. Any other
        // value leaves each block at its layout visibility.
        switch (recommendDetail.getReferrerType()){
            case 0:
                projectLayout.setVisibility(View.GONE);
                customerNameLayout.setVisibility(View.VISIBLE);
                projectPersonLayout.setVisibility(View.GONE);
                investPersonLayout.setVisibility(View.GONE);
                customerPhoneLayout.setVisibility(View.GONE);
                break;
            case 1:
                projectLayout.setVisibility(View.GONE);
                customerNameLayout.setVisibility(View.VISIBLE);
                projectPersonLayout.setVisibility(View.GONE);
                investPersonLayout.setVisibility(View.VISIBLE);
                customerPhoneLayout.setVisibility(View.GONE);
                investPersonText.setText(recommendDetail.getGardenDirectorUserInfo());
                break;
            case 2:
                projectLayout.setVisibility(View.VISIBLE);
                customerNameLayout.setVisibility(View.GONE);
                projectPersonLayout.setVisibility(View.VISIBLE);
                investPersonLayout.setVisibility(View.GONE);
                customerPhoneLayout.setVisibility(View.VISIBLE);
                // These views are looked up here rather than in initViews, so they stay unset
                // unless the referrer type is 2.
                TextView projectCustomerNameText = (TextView) findView(R.id.tv_project_customer_name);
                projectStatusImage = (ImageView) findView(R.id.iv_project_status);
                projectStatusText = (TextView) findView(R.id.tv_project_status);

                projectCustomerNameText.setText(stringBuffer.toString());

                // A zero result, from a null or unlisted status, leaves the project status image
                // as the layout set it.
                int agencyStatusIcon = getAgencyStatusIcon(recommendDetail.getAgencyStatus());

                if (agencyStatusIcon > 0) {
                    projectStatusImage.setImageDrawable(ContextCompat.getDrawable(mContext, agencyStatusIcon));
                }

                projectStatusText.setText(recommendDetail.getStatusName());
                // Station name, then "(phone)" only when a phone is present: station S with phone
                // 123 gives "S(123)", and without a phone just "S".
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(recommendDetail.getStationName());

                if (!TextUtils.isEmpty(recommendDetail.getStationPhone())) {
                    stringBuilder.append("(")
                            .append(recommendDetail.getStationPhone())
                            .append(")");
                }

                customerPhoneText.setText(recommendDetail.getAgencyCustomerPhone());
                projectPersonText.setText(stringBuilder.toString());
                // The status switch below still assigns a drawable, but nothing makes this view
                // visible again, so the reception stamp stays hidden for type 2.
                statusImage.setVisibility(View.INVISIBLE);
                break;
        }

        //客户名称
        customerNameText.setText(stringBuffer.toString());
        requireText.setText(recommendDetail.getNeedsInfo());

        //行业面积
        StringBuffer industryAreaBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(recommendDetail.getIndustry())) {
            industryAreaBuffer.append(recommendDetail.getIndustry());
        } else if (!TextUtils.isEmpty(recommendDetail.getIndustryNew())) {
            industryAreaBuffer.append(recommendDetail.getIndustryNew());
        }
        industryAreaBuffer.append(" ");
        StringBuffer measureBuffer = new StringBuffer();
        //拼接面积
        if (recommendDetail.getReqMin() != null) {
            if (Double.valueOf(recommendDetail.getReqMin()) > 0) {
                measureBuffer.append(recommendDetail.getReqMin());
            }
        }
        if (recommendDetail.getReqMax() != null) {
            if (Double.valueOf(recommendDetail.getReqMax()) > 0) {
                if (!TextUtils.isEmpty(measureBuffer.toString())) {
                    measureBuffer.append(" - ");
                }
                measureBuffer.append(recommendDetail.getReqMax());
            }
        }
        if (!TextUtils.isEmpty(measureBuffer.toString())) {
            // Unit 1 appends m² and 2 appends 亩; a null or other unit adds no suffix.
            if (recommendDetail.getPriceUnit() != null) {
                if (recommendDetail.getPriceUnit() == 1) {
                    measureBuffer.append("m²");
                } else if (recommendDetail.getPriceUnit() == 2) {
                    measureBuffer.append("亩");
                }
            }
        }
        industryAreaBuffer.append(measureBuffer.toString());
        industryAreaText.setText(industryAreaBuffer.toString());


        //接待人
        receivePersonText.setText(recommendDetail.getUserInfoReduce());
        //推荐人
        recommendPersonText.setText(recommendDetail.getReferrerInfoReduce());
        //推荐方式
        ArrayList<String> datas = new ArrayList<>();
        // Type 0 maps to 带客推荐 and 1 to 电话推荐; any other type passes an empty list, so no tag is
        // shown.
        if (recommendDetail.getType() == 0) {
            datas.add("带客推荐");
        } else if (recommendDetail.getType() == 1) {
            datas.add("电话推荐");
        }
        tagLayout.setDatas(datas);
        //备注
        remarkText.setText(TextUtils.isEmpty(recommendDetail.getRemark()) ? "暂无备注信息" : recommendDetail.getRemark());

        //状态
        switch (recommendDetail.getStatus()) {
            //待接待
            case 0:
                statusImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.progressdetailspage_stamp_pendingreception_icon));
                break;
            //已接待
            case 1:
                statusImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.progressdetailspage_stamp_received_icon));
                break;
            //已拒绝
            case 2:
                statusImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.progressdetailspage_stamp_rejected_icon));
                break;
            //已过期
            case 3:
                statusImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.progressdetailspage_stamp_passdate_icon));
                break;
            //已停用
            case 4:
                statusImage.setImageDrawable(ContextCompat.getDrawable(mContext,
                        R.drawable.progressdetailspage_stamp_disabled_icon));
                break;
            default:
                statusImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 获取推荐项目状态图标
     *
     * @param i 推荐项目状态
     * @return Agency status icon
     */
    private int getAgencyStatusIcon(Integer i) {
        if (i == null) {
            return 0;
        }
        int imageRes = 0;
        //0、10：待确认；1、11：有效；2、12：无效；3：逾时未操作；
        //4、5、13：已超保护期
        switch (i) {
            case 0:
            case 10:
                imageRes = R.drawable.documentdetailspage_reportpendingconfirmation_icon;
                break;
            case 1:
            case 11:
                imageRes = R.drawable.documentdetailspage_reportingisvalid_icon;
                break;
            case 2:
            case 12:
                imageRes = R.drawable.documentdetailspage_invalidreport_icon;
                break;
            case 3:
                imageRes = R.drawable.documentdetailspage_timeoutnotoperating_icon;
                break;
            case 4:
                imageRes = R.drawable.documentdetailspage_havepassedtheprotectionperiod_icon;
                break;
            case 5:
            case 13:
                imageRes = R.drawable.documentdetailspage_havepassedtheprotectionperiod_icon;
                break;
            default:
                break;
        }
        return imageRes;
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base class handling runs first. Only these three event types are acted on here, and
        // any other event is ignored.
        super.onEventMainThread(event);
        if (event instanceof RefreshEvent) {
            //接收或拒绝后刷新状态
            final RefreshEvent refreshEvent = (RefreshEvent) event;
            // Status 1 stamps received and allows editing, 2 stamps rejected and forbids it, and
            // any other status changes nothing. Visibility is not touched, so a stamp hidden
            // earlier stays hidden.
            if (refreshEvent.getStatus() == 1) {
                statusImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.progressdetailspage_stamp_received_icon));
                ableEdit = true;
            } else if (refreshEvent.getStatus() == 2) {
                statusImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.progressdetailspage_stamp_rejected_icon));
                ableEdit = false;
            }
        } else if (event instanceof RelationUpdateEvent) {
            //更新推荐方式
            ArrayList<String> datas = new ArrayList<>();
            // Replaces whatever tag was shown with the 电话推荐 tag alone.
            datas.add("电话推荐");
            tagLayout.setDatas(datas);
        } else if (event instanceof ProjectStatusEvent && projectStatusImage != null) {
            //带看后项目状态置为待确认
            int agencyStatusIcon = getAgencyStatusIcon(10);

            if (agencyStatusIcon > 0) {
                projectStatusImage.setImageDrawable(ContextCompat.getDrawable(mContext, agencyStatusIcon));
            }
            projectStatusText.setText("带看待确认");
        }
    }

    @Override
    protected void bindListeners() {
        customerDemandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needed because initData may have returned before any record was stored.
                if (recommendDetail == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("customer_id", recommendDetail.getCustomerId());
                bundle.putString("customer_demand_id", recommendDetail.getNeedsId());
                bundle.putString("customer_name", recommendDetail.getCustomerName());
                bundle.putString("customer_no", recommendDetail.getCustomerCode());
                bundle.putInt("customer_gender", recommendDetail.getCustomerSex());
                bundle.putInt("customer_demand_type", recommendDetail.getNeedType());
                // Passes the current ableEdit, so a RefreshEvent received earlier decides whether
                // the demand screen allows editing.
                bundle.putBoolean("able_edit", ableEdit);
                bundle.putBoolean("able_check_recommend_number", false);
                // Need type 4 opens the investment demand detail; every other type opens the
                // general demand detail with the same bundle.
                if (recommendDetail.getNeedType() == 4) {
                    startFragment(InverstDemandDetailFragment.class, bundle);
                } else {
                    startFragment(DemandDetailFragment.class, bundle);
                }
            }
        });
    }
}
