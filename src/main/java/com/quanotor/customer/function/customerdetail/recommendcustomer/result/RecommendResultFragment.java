/*
 * Shows the confirmation screen after a customer recommendation is submitted: a success toast, the
 * name, contact, requirement and receiver read from the fragment arguments, and a three-step
 * progress timeline. The KEY_RESULT_TYPE argument picks which timeline steps are built and which
 * of the contact, station-info and director rows are visible. initView looks up the views, then
 * initData builds the timeline and binds the adapter. The confirm button broadcasts a CloseEvent
 * and finishes the hosting activity.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.result;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.customer.R;
import com.quanotor.customer.function.recommenddetail.RecommendDetailAdapter;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.event.CloseEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @title 完成推荐结果页面
 */

@Route(path = "/RecommendResultFragment/RecommendResultFragment")
public class RecommendResultFragment extends BaseFragment {

    /**
     * Argument keys read through getArguments(). The caller must supply a Bundle, because every
     * read in initData and addResultItems dereferences getArguments() without a null check.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_REQUIREMENT = "requirement";
    public static final String KEY_RECEIVER = "receiver";
    public static final String KEY_RESULT_TYPE = "result_type";
    public static final String KEY_STATION_NAME_INFO = "station_name_info";
    public static final String KEY_DIRECTOR = "director";

    private RecyclerView recyclerView;
    private RecommendDetailAdapter adapter;
    /**
     * Timeline rows for RecommendDetailAdapter. addResultItems fills them before initData creates
     * the adapter.
     */
    private List<ResRecommendDetail.ListBean> resultItems = new ArrayList<>();

    private TextView nameText;
    private TextView contactText;
    private RelativeLayout contactLayout;
    private TextView requirementText;
    private TextView receiverText;
    private RelativeLayout stationInfoLayout;
    private TextView stationInfoText;
    private RelativeLayout directorLayout;
    private TextView directorText;
    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_result;
    }

    @Override
    protected void initView() {
        setTitle("推荐客户");
        showBackButton(false);
        recyclerView = (RecyclerView) findView(R.id.rv_recommend_result_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        nameText = (TextView) findView(R.id.tv_name_recommend_result_fragment);
        contactText = (TextView) findView(R.id.tv_contact_recommend_result_fragment);
        contactLayout = (RelativeLayout) findView(R.id.rl_contact_recommend_result_fragment);
        requirementText = (TextView) findView(R.id.tv_requirement_recommend_result_fragment);
        receiverText = (TextView) findView(R.id.tv_receiver_recommend_result_fragment);

        stationInfoLayout = (RelativeLayout) findView(R.id.rl_station_info_recommend_result_fragment);
        stationInfoText = (TextView) findView(R.id.tv_station_info_recommend_result_fragment);
        directorLayout = (RelativeLayout) findView(R.id.rl_director_recommend_result_fragment);
        directorText = (TextView) findView(R.id.tv_director_recommend_result_fragment);

        confirmButton = (Button) findView(R.id.btn_confirm_recommend_result);

        // The toast is built from the custom item_toast layout rather than Toast.makeText, so its
        // icon and text are set on that layout's views. It is shown centred with zero offsets each
        // time initView runs.
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_toast, null);
        ((ImageView) layout.findViewById(R.id.iv_icon_toast_item)).setImageResource(R.drawable.invalid_icon);
        ((TextViewFont) layout.findViewById(R.id.tv_content_toast_item)).setText("发起推荐成功");
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // addResultItems runs first because it fills resultItems and also changes the layout rows
        // found in initView, so those views must already be looked up. A missing text argument
        // falls back to an empty string.
        addResultItems();
        nameText.setText(getArguments().getString(KEY_NAME,""));
        contactText.setText(getArguments().getString(KEY_CONTACT,""));
        requirementText.setText(getArguments().getString(KEY_REQUIREMENT,""));
        receiverText.setText(getArguments().getString(KEY_RECEIVER,""));

        // The adapter receives resultItems only after every row has been added, so no notify call
        // is needed here.
        adapter = new RecommendDetailAdapter(context, resultItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CloseEvent is posted before the activity finishes, so any CloseEvent
                // subscriber can react.
                EventBus.getDefault().post(new CloseEvent());
                getActivity().finish();
            }
        });
    }

    /**
     * Type 0 is also the default when the argument is absent. It builds the receiver-processing
     * timeline; type 1 builds the report-confirmation timeline; type 2 builds the director-review
     * timeline. Any other value adds no rows and leaves the three optional rows at their
     * layout-defined visibility. In every case the first step is stamped with the current time and
     * flag 1, and the next two have a null time and flag 0.
     */
    private void addResultItems() {
        switch (getArguments().getInt(KEY_RESULT_TYPE, 0)) {
            case 0:
                ResRecommendDetail.ListBean item0 = new ResRecommendDetail.ListBean("发起推荐申请",System.currentTimeMillis(), 1);
                resultItems.add(item0);
                ResRecommendDetail.ListBean item1 = new ResRecommendDetail.ListBean("接收方处理中",null,0);
                // The deadline is the current time plus 24*60*60*1000 = 86,400,000 ms, exactly one
                // day ahead. TimeUtils.formatTime formats it into the expiry message.
                item1.setContent("接收方24小时内(" + TimeUtils.formatTime(System.currentTimeMillis()+24*60*60*1000) + ")不处理将过期");
                resultItems.add(item1);
                ResRecommendDetail.ListBean item2 = new ResRecommendDetail.ListBean("接收成功", null, 0);
                resultItems.add(item2);
                contactLayout.setVisibility(View.GONE);
                directorLayout.setVisibility(View.GONE);
                stationInfoLayout.setVisibility(View.GONE);
                break;
            case 1:
                ResRecommendDetail.ListBean item00 = new ResRecommendDetail.ListBean("发起推荐申请", System.currentTimeMillis(), 1);
                resultItems.add(item00);
                ResRecommendDetail.ListBean item01 = new ResRecommendDetail.ListBean("报备确认中",null,0);
                item01.setContent("代理项目驻场方24小时内确认将进入带看");
                resultItems.add(item01);
                ResRecommendDetail.ListBean item02 = new ResRecommendDetail.ListBean("带看",null,0);
                resultItems.add(item02);
                // Type 1 is the only case that shows the contact row. The station text falls back
                // to "暂无数据" when its key is absent or maps to null.
                contactLayout.setVisibility(View.VISIBLE);
                directorLayout.setVisibility(View.GONE);
                stationInfoLayout.setVisibility(View.VISIBLE);
                stationInfoText.setText(getArguments().getString(KEY_STATION_NAME_INFO, "暂无数据"));
                break;
            case 2:
                ResRecommendDetail.ListBean item000 = new ResRecommendDetail.ListBean("发起推荐申请",System.currentTimeMillis(),1);
                resultItems.add(item000);
                ResRecommendDetail.ListBean item010 = new ResRecommendDetail.ListBean("接收方处理中",null,0);
                item010.setContent("协同招商总监将视乎需求情况决定是否接收，同时对应区域的副总会协同跟进");
                resultItems.add(item010);
                ResRecommendDetail.ListBean item020 = new ResRecommendDetail.ListBean("接收成功",null,0);
                resultItems.add(item020);
                contactLayout.setVisibility(View.GONE);
                stationInfoLayout.setVisibility(View.GONE);
                directorLayout.setVisibility(View.VISIBLE);
                // The director text uses the same fallback. No break follows because this is the
                // last case.
                directorText.setText(getArguments().getString(KEY_DIRECTOR, "暂无数据"));
        }
    }
}
