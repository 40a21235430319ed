/*
 * Shows one recommendation record passed in through the fragment arguments. initViews binds the
 * fixed views. initData reads the serialized ResRecommendDetail and the able_edit flag, then fills
 * the name, requirement, industry and area, people, tag, remark and status stamp, and uses the
 * referrer type to choose which row groups are visible. Events received later update the stamp,
 * the tag or the project status in place. Clicking the demand row opens a demand detail screen,
 * with a bundle built from the same record and the current ableEdit value.
 */
package com.quanotor.business.customer.recommenddetail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.business.R;
import com.quanotor.business.customer.customerdemand.demanddetail.DemandDetailFragment;
import com.quanotor.business.customer.customerdemand.demanddetail.InverstDemandDetailFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.event.HideOperationEvent;
import com.quanotor.partner.event.ReceiveStatusEvent;
import com.quanotor.partner.event.PhoneRecommendEvent;
import com.quanotor.partnerui.taglayout.TagLayout;

import java.util.ArrayList;

/**
 * 接单客户详情页面
 */

public class RecommendOrderDetailFragment extends BaseFragment {
    private TextView customerNameText;
    private TextView receivePersonText;
    private TextView recommendPersonText;
    private TextView requireText;
    private TextView industryAreaText;
    private ImageView statusImage;
    private TagLayout tagLayout;
    private TextView remarkText;
    private View demandLayout;

    private View projectLayout;
    private View customerNameLayout;
    private View projectPersonLayout;
    private View inverstPersonLayout;
    private View customerPhoneLayout;

    private TextView customerPhoneText;
    private TextView projectStatusText;
    private TextView inverstPersonText;
    private TextView projectPersonText;
    /**
     * Bound only in the referrer type 2 branch of initData and otherwise left null; the
     * HideOperationEvent handler checks it before touching it or projectStatusText, which is bound
     * in the same branch.
     */
    private ImageView projectStatusIcon;

    /**
     * Starts as the able_edit argument, is set to true or false by ReceiveStatusEvent statuses 1
     * and 2, and is passed on when the demand row is clicked.
     */
    private boolean ableEdit;

    /**
     * Stays null when the argument is absent; initData then fills nothing and the demand row click
     * does nothing.
     */
    private ResRecommendDetail recommendDetail;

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
        demandLayout = findView(R.id.rl_customer_demand);

        projectLayout = findView(R.id.ll_project);
        customerNameLayout = findView(R.id.ll_customer_name);
        customerPhoneLayout = findView(R.id.ll_customer_phone);
        inverstPersonText = (TextView) findView(R.id.tv_inverst_person);
        projectPersonText = (TextView) findView(R.id.tv_project_person);
        inverstPersonLayout = findView(R.id.ll_inverst_person);
        projectPersonLayout = findView(R.id.ll_project_person);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recommendDetail = (ResRecommendDetail) getArguments().getSerializable("recommend_detail");
        ableEdit = getArguments().getBoolean("able_edit");
        if (recommendDetail != null) {
            // Builds "name(code)", for example name A and code C001 give "A(C001)"; the same text
            // goes to the customer name row and, for projects, to the project customer name.
            StringBuffer nameBuffer = new StringBuffer();
            nameBuffer.append(recommendDetail.getCustomerName());
            nameBuffer.append("(");
            nameBuffer.append(recommendDetail.getCustomerCode());
            nameBuffer.append(")");

            // Referrer types 0, 1 and 2 each set every row group's visibility; any other value
            // leaves the layout's default visibility.
            switch (recommendDetail.getReferrerType()) {
                case 0:
                    projectLayout.setVisibility(View.GONE);
                    customerNameLayout.setVisibility(View.VISIBLE);
                    projectPersonLayout.setVisibility(View.GONE);
                    inverstPersonLayout.setVisibility(View.GONE);
                    customerPhoneLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    projectLayout.setVisibility(View.GONE);
                    customerNameLayout.setVisibility(View.VISIBLE);
                    projectPersonLayout.setVisibility(View.GONE);
                    inverstPersonLayout.setVisibility(View.VISIBLE);
                    customerPhoneLayout.setVisibility(View.GONE);
                    inverstPersonText.setText(recommendDetail.getGardenDirectorUserInfo());
                    break;
                //项目
                case 2:
                    projectLayout.setVisibility(View.VISIBLE);
                    customerNameLayout.setVisibility(View.GONE);
                    projectPersonLayout.setVisibility(View.VISIBLE);
                    inverstPersonLayout.setVisibility(View.GONE);
                    customerPhoneLayout.setVisibility(View.VISIBLE);

                    // These project-only views are looked up here rather than in initViews, so
                    // they are bound only for referrer type 2.
                    TextView projectCustomerNameText = (TextView) findView(R.id.tv_project_customer_name);
                    projectStatusIcon = (ImageView) findView(R.id.iv_project_status);
                    projectStatusText = (TextView) findView(R.id.tv_project_status);

                    projectCustomerNameText.setText(nameBuffer.toString());

                    int statusIcon = getAgencyStatusIcon(recommendDetail.getAgencyStatus());
                    // getAgencyStatusIcon returns 0 for a null or unmapped status, and this check
                    // then leaves the icon as laid out.
                    if (statusIcon > 0) {
                        projectStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, statusIcon));
                    }

                    projectStatusText.setText(recommendDetail.getStatusName());

                    StringBuilder projectPersonBuilder = new StringBuilder();
                    projectPersonBuilder.append(recommendDetail.getStationName());
                    // The phone is added in parentheses only when it is not empty: station S with
                    // phone 123 gives "S(123)", and an empty phone gives "S".
                    if (!TextUtils.isEmpty(recommendDetail.getStationPhone())) {
                        projectPersonBuilder.append("(");
                        projectPersonBuilder.append(recommendDetail.getStationPhone());
                        projectPersonBuilder.append(")");
                    }

                    customerPhoneText.setText(recommendDetail.getAgencyCustomerPhone());
                    projectPersonText.setText(projectPersonBuilder.toString());

                    // The status switch below only changes the drawable, never the visibility, so
                    // for project records the stamp stays hidden whatever the status is.
                    statusImage.setVisibility(View.INVISIBLE);
                    break;
            }

            customerNameText.setText(nameBuffer.toString());
            requireText.setText(recommendDetail.getNeedsInfo());

            StringBuffer industryBuffer = new StringBuffer();
            // Prefers the industry value and falls back to the newer industry field; when both are
            // empty only the separating space is added.
            if (!TextUtils.isEmpty(recommendDetail.getIndustry())) {
                industryBuffer.append(recommendDetail.getIndustry());
            } else if (!TextUtils.isEmpty(recommendDetail.getIndustryNew())) {
                industryBuffer.append(recommendDetail.getIndustryNew());
            }

            industryBuffer.append(" ");

            StringBuffer areaBuffer = new StringBuffer();

            // Only positive bounds are shown, and the dash appears only when both are present. For
            // example, min 100, max 200 and unit 1 give "100 - 200m²", only max 200 gives "200m²",
            // and industry X then reads "X 100 - 200m²".
            if (recommendDetail.getReqMin() != null && Double.valueOf(recommendDetail.getReqMin()) > 0) {
                areaBuffer.append(recommendDetail.getReqMin());
            }
            if (recommendDetail.getReqMax() != null && Double.valueOf(recommendDetail.getReqMax()) > 0) {
                if (!TextUtils.isEmpty(areaBuffer.toString())) {
                    areaBuffer.append(" - ");
                }

                areaBuffer.append(recommendDetail.getReqMax());
            }

            if (!TextUtils.isEmpty(areaBuffer.toString())) {
                // A unit is added only after a non-empty range: 1 gives m², 2 gives mu, and null
                // or any other value gives no unit.
                if (recommendDetail.getPriceUnit() != null) {
                    if (recommendDetail.getPriceUnit() == 1) {
                        areaBuffer.append("m²");
                    } else if (recommendDetail.getPriceUnit() == 2) {
                        areaBuffer.append("亩");
                    }
                }
            }

            industryBuffer.append(areaBuffer.toString());

            industryAreaText.setText(industryBuffer.toString());
            receivePersonText.setText(recommendDetail.getUserInfoReduce());
            recommendPersonText.setText(recommendDetail.getReferrerInfoReduce());

            ArrayList<String> tags = new ArrayList<>();
            // Type 0 gets the accompanied-visit tag and type 1 the phone tag; other types set an
            // empty tag list.
            if (recommendDetail.getType() == 0) {
                tags.add("带客推荐");
            } else if (recommendDetail.getType() == 1) {
                tags.add("电话推荐");
            }

            tagLayout.setDatas(tags);

            remarkText.setText(TextUtils.isEmpty(recommendDetail.getRemark()) ? "暂无备注信息" : recommendDetail.getRemark());

            // Statuses 0 to 4 each pick a stamp drawable, and any other status hides the stamp.
            switch (recommendDetail.getStatus()) {
                case 0:
                    statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.progressdetailspage_stamp_pendingreception_icon));
                    break;
                case 1:
                    statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.progressdetailspage_stamp_received_icon));
                    break;
                case 2:
                    statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.progressdetailspage_stamp_rejected_icon));
                    break;
                case 3:
                    statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.progressdetailspage_stamp_passdate_icon));
                    break;
                case 4:
                    statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.progressdetailspage_stamp_disabled_icon));
                    break;
                default:
                    statusImage.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * 返回录单状态对应的图标
     *
     * @param status 状态
     * @return 状态图标
     */
    private int getAgencyStatusIcon(Integer status) {
        // 0 means no icon; callers check for a positive value before using the result.
        int iconResId = 0;

        if (status != null) {
            // Paired codes share an icon: 0/10 pending confirmation, 1/11 valid, 2/12 invalid, and
            // 4/5/13 past the protection period. Code 3 alone gets the timeout icon, so status 11,
            // for example, gives the valid-report icon.
            switch (status) {
                case 0:
                case 10:
                    iconResId = R.drawable.documentdetailspage_reportpendingconfirmation_icon;
                    break;
                //报备有效
                case 1:
                case 11:
                    iconResId = R.drawable.documentdetailspage_reportingisvalid_icon;
                    break;
                //报备无效
                case 2:
                case 12:
                    iconResId = R.drawable.documentdetailspage_invalidreport_icon;
                    break;
                //超时未操作
                case 3:
                    iconResId = R.drawable.documentdetailspage_timeoutnotoperating_icon;
                    break;
                //通过保护期
                case 4:
                case 5:
                case 13:
                    iconResId = R.drawable.documentdetailspage_havepassedtheprotectionperiod_icon;
                    break;
                default:
                    break;
            }
        }
        return iconResId;
    }

    @Override
    public void onEventMainThread(Object event) {
        // Runs the base class handling first, then reacts to the three event types below.
        super.onEventMainThread(event);

        if (event instanceof ReceiveStatusEvent) {
            ReceiveStatusEvent receiveStatusEvent = (ReceiveStatusEvent) event;
            // Only statuses 1 and 2 act: each swaps the stamp and sets ableEdit, which the next
            // demand row click passes on. Other statuses are ignored.
            if (receiveStatusEvent.getStatus() == 1) {
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.progressdetailspage_stamp_received_icon));
                ableEdit = true;
            } else if (receiveStatusEvent.getStatus() == 2) {
                statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.progressdetailspage_stamp_rejected_icon));
                ableEdit = false;
            }
        } else if (event instanceof PhoneRecommendEvent) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add("电话推荐");

            tagLayout.setDatas(tags);
        } else if (event instanceof HideOperationEvent && projectStatusIcon != null) {
            int statusIcon = getAgencyStatusIcon(10);
            if (statusIcon > 0) {
                projectStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, statusIcon));
            }

            projectStatusText.setText("带看待确认");
        }
    }

    @Override
    protected void setListeners() {
        demandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no record was passed in.
                if (recommendDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("customer_id", recommendDetail.getCustomerId());
                    bundle.putString("customer_demand_id", recommendDetail.getNeedsId());
                    bundle.putString("customer_name", recommendDetail.getCustomerName());
                    bundle.putString("customer_no", recommendDetail.getCustomerCode());
                    bundle.putInt("customer_gender", recommendDetail.getCustomerSex());
                    bundle.putInt("customer_demand_type", recommendDetail.getNeedType());
                    // Sends the current ableEdit, so a ReceiveStatusEvent received earlier changes
                    // what the demand screen allows.
                    bundle.putBoolean("able_edit", ableEdit);
                    bundle.putBoolean("able_check_recommend_number", false);

                    // Need type 4 opens the invest demand detail screen; every other type opens
                    // the general one.
                    if(recommendDetail.getNeedType()== 4){
                        startFragment(InverstDemandDetailFragment.class, bundle);
                    } else {
                        startFragment(DemandDetailFragment.class, bundle);
                    }
                }
            }
        });
    }
}
