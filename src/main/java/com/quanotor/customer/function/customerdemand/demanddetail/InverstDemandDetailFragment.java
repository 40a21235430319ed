/*
 * Shows one investment demand. A header holds the customer's name, number and gender icon, all
 * taken from the fragment arguments, plus an update time, a recommendation count and classify tags
 * from the server; below it is a fixed list of labelled detail rows. initViews inflates the
 * header, and initData reads the arguments, binds the argument-only fields and starts loadDetail.
 * Each successful load fills the rest of the header, re-attaches it and rebuilds detailItems,
 * which the adapter shows. loadDetail runs again on error retries and whenever a
 * CustomerChangedEvent arrives, so it must be safe to repeat. When editing is allowed, a title
 * action opens the edit screen for demand type 4.
 */
package com.quanotor.customer.function.customerdemand.demanddetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdemand.inverstment.CustomerAddInverstmentFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.InverstDemandDetailBean;
import com.quanotor.partner.common_lib.ReqCustomerDemandDetail;
import com.quanotor.partner.common_lib.ResCustomerDemandDetailGeneral;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.taglayout.TagLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 招商需求详情
 */
@Route(path = "/InverstDemandDetailFragment/InverstDemandDetailFragment")
public class InverstDemandDetailFragment extends BaseFragment {

    private ListView listView;
    private DemandDetailAdapter2 adapter;
    /**
     * Rebuilt in place by fillDetails. The adapter reads from this list, so it must not be
     * reassigned.
     */
    private List<InverstDemandDetailBean> detailItems = new ArrayList<>();

    private String demandId;
    /**
     * Only the value 4 leads anywhere from the edit action.
     */
    private int demandType;

    /**
     * Read once in initListener; it decides whether the edit action exists at all.
     */
    private boolean ableEdit;
    private int customerGender;
    private String customerName;
    private String customerId;
    private String customerNo;

    /**
     * Inflated once and kept here. It is attached to the list only after a load succeeds with
     * data.
     */
    private View headerView;
    private TextView timeView;
    private TagLayout classifyTagLayout;
    private TextView nameView;
    private TextView numberView;
    private TextView referenceNumberView;
    /**
     * When false the recommendation count view is hidden, though its click listener is still set.
     */
    private boolean ableCheckRecommendNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inverst_demand_detail;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.listview);

        // Inflated without a parent, so nothing shows until addHeaderView runs in loadDetail.
        headerView = this.inflater.inflate(R.layout.item_inverst_demand_head,null,false);
        nameView = (TextView) this.headerView.findViewById(R.id.tv_name);
        timeView = (TextView) this.headerView.findViewById(R.id.tv_time);
        classifyTagLayout = (TagLayout) this.headerView.findViewById(R.id.tl_type);
        numberView = (TextView) this.headerView.findViewById(R.id.tv_no);
        referenceNumberView = (TextView) this.headerView.findViewById(R.id.tv_reference_number);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle();
        setTitle("需求详情");
        customerId = getArguments().getString("customer_id");
        demandId = getArguments().getString("customer_demand_id");
        customerName = getArguments().getString("customer_name");
        customerNo = getArguments().getString("customer_no");
        customerGender = getArguments().getInt("customer_gender");
        demandType = getArguments().getInt("customer_demand_type");
        // Both flags default to false, so a caller that omits them gets a read-only screen with no
        // recommendation count.
        ableEdit = getArguments().getBoolean("able_edit",false);
        ableCheckRecommendNumber = getArguments().getBoolean("able_check_recommend_number",false);

        adapter = new DemandDetailAdapter2(context,detailItems);
        listView.setAdapter(adapter);

        // Name, number and icon come from the arguments rather than the response, so they are set
        // once here and not on reload.
        bindHeader();
        showLoading();
        loadDetail();
    }

    private void bindHeader(){
        nameView.getPaint().setFakeBoldText(true);
        Drawable drawable = null;
        // Gender 1 shows the male icon, 2 shows the female icon, and any other value shows no
        // icon.
        switch (customerGender){
            case 1:
                drawable = ContextCompat.getDrawable(context,R.drawable.customerlistpage_male_icon);
                break;
            case 2:
                drawable = ContextCompat.getDrawable(context,R.drawable.customerlistpage_female_icon);
                break;
            default:
                break;
        }
        if(drawable != null){
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first. The icon goes to the right of the name.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
        }
        nameView.setText(customerName);
        numberView.setText(customerNo);
    }

    private void loadDetail(){
        RequestSender.getCustomerDemandDetail(new ReqCustomerDemandDetail(demandId), new HttpCallback<ResCustomerDemandDetailGeneral>() {
            @Override
            public void onResponse(final Response<Bean<ResCustomerDemandDetailGeneral>> response) {
                hideLoading();
                // Removing the header first keeps a repeated load from adding it twice. It is
                // added back only on success with data, so a null-data response leaves the list
                // without a header.
                listView.removeHeaderView(headerView);

                if(response.body().isSuccess()){
                    if(response.body().getData() == null){
                        return;
                    }
                    timeView.setText("更新时间:" + TimeUtils.formatTime(response.body().getData().getUpdateDate()));

                    if(!ableCheckRecommendNumber){
                        referenceNumberView.setVisibility(View.GONE);
                    }else{
                        referenceNumberView.setVisibility(View.VISIBLE);
                        // A count of 0 or less shows the not-yet-recommended text instead of a
                        // number.
                        if(response.body().getData().getRecommendCount() > 0) {
                            referenceNumberView.setText("推荐次数 " + response.body().getData().getRecommendCount());
                        }else{
                            referenceNumberView.setText("暂未推荐");
                        }
                    }
                    referenceNumberView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            // Reads the count from the response captured by this listener. With no
                            // recommendations the tap does nothing; otherwise it opens the
                            // recommendation list for this demand.
                            if(response.body().getData().getRecommendCount() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("customer_demand_id", demandId);
                                startFragment(DemandRecommendedSituationFragment.class, bundle);
                            }
                        }
                    });

                    listView.addHeaderView(headerView);
                    fillDetails(response.body().getData());
                }else{
                    ToastUtils.showShort(response.body().getMsg());
                    // Retry calls loadDetail again with the same demand id.
                    showError(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                Logger.log((Object) exception.getDisplayMessage());
                showError(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        loadDetail();
                    }
                });
            }
        });
    }

    private void fillDetails(ResCustomerDemandDetailGeneral detail){
        // A null at either level leaves the tags and rows from the previous load unchanged.
        if(detail == null){
            return;
        }
        if(detail.getDetail() == null){
            return;
        }
        ResCustomerDemandDetailGeneral.Detail inverstDetail = detail.getDetail();

        // The tags are hidden when the classify string is null or empty.
        if(!TextUtils.isEmpty(inverstDetail.getCustomerClassifyStr())){
            classifyTagLayout.setVisibility(View.VISIBLE);
            classifyTagLayout.setString(inverstDetail.getCustomerClassifyStr());
        }else{
            classifyTagLayout.setVisibility(View.GONE);
        }

        // Clearing first makes each load replace the rows. There are always ten rows in this fixed
        // order, and an empty value shows the placeholder text.
        detailItems.clear();
        detailItems.add(new InverstDemandDetailBean("紧急程度", TextUtils.isEmpty(inverstDetail.getEmergency()) ? "暂无数据" : inverstDetail.getEmergency()));
        detailItems.add(new InverstDemandDetailBean("公司名称", TextUtils.isEmpty(inverstDetail.getCompany()) ? "暂无数据" : inverstDetail.getCompany()));
        detailItems.add(new InverstDemandDetailBean("意向用地面积", TextUtils.isEmpty(inverstDetail.getArea()) ? "暂无数据" : inverstDetail.getArea()));
        detailItems.add(new InverstDemandDetailBean("投资预算", TextUtils.isEmpty(inverstDetail.getInvestBudget()) ? "暂无数据" : inverstDetail.getInvestBudget()));
        detailItems.add(new InverstDemandDetailBean("年产值", TextUtils.isEmpty(inverstDetail.getYearProduction()) ? "暂无数据" : inverstDetail.getYearProduction()));
        detailItems.add(new InverstDemandDetailBean("年度税收", TextUtils.isEmpty(inverstDetail.getYearTaxation()) ? "暂无数据" : inverstDetail.getYearTaxation()));
        detailItems.add(new InverstDemandDetailBean("投资意向", TextUtils.isEmpty(inverstDetail.getIntention()) ? "暂无数据" : inverstDetail.getIntention()));
        if(TextUtils.isEmpty(inverstDetail.getInvestCity())){
            detailItems.add(new InverstDemandDetailBean("意向区域", "暂无数据"));
        }else{
            // Cities arrive separated by semicolons and are shown one per line; for example, "A;B"
            // becomes "A\nB".
            detailItems.add(new InverstDemandDetailBean("意向区域", inverstDetail.getInvestCity().replace(";", "\n")));
        }
        detailItems.add(new InverstDemandDetailBean("是否考虑其他区域", TextUtils.isEmpty(inverstDetail.getOtherCity()) ? "暂无数据" : inverstDetail.getOtherCity()));
        detailItems.add(new InverstDemandDetailBean("备注", TextUtils.isEmpty(inverstDetail.getRemarks()) ? "暂无数据" : inverstDetail.getRemarks()));

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        if(ableEdit) {
            setRightText("修改需求", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the tap when ClickUtils reports a fast repeated click.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Editing needs the customer id from the arguments; without it the tap does
                    // nothing.
                    if (TextUtils.isEmpty(InverstDemandDetailFragment.this.customerId)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("customer_id", InverstDemandDetailFragment.this.customerId);
                    bundle.putString("customer_demand_id", demandId);
                    // Other demand types build the bundle but start nothing.
                    if (demandType == 4) {
                        startFragment(CustomerAddInverstmentFragment.class, bundle);
                    }
                }
            });
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base class handles the event first. A CustomerChangedEvent then reloads the header
        // fields and rows from the server, while the name and number taken from the arguments stay
        // as they were.
        super.onEventMainThread(event);
        if(event instanceof CustomerChangedEvent){
            loadDetail();
        }
    }

}
