/*
 * Shows the outcome of a customer recommendation as a three-step timeline plus the submitted
 * details, all read from the fragment arguments. initView finds the views and pops a centered
 * custom toast. initData then calls buildResultItems, which picks the timeline and the optional
 * rows for the result type, and fills the basic text fields. The confirm button posts a
 * CustomerRefreshEvent on the default EventBus and closes the host activity. getArguments() must
 * be non-null, because every argument read calls it directly.
 */
package com.quanotor.business.customer.customerdetail.recommendcustomer.result;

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

import com.quanotor.business.customer.recommenddetail.RecommendDetailAdapter;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.res.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐结果页面
 */
public class RecommendResultFragment extends BaseFragment {
    /**
     * Argument keys; the caller must put values under these names for the text rows and for the
     * timeline variant chosen in buildResultItems.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_CONTACT = "contact";
    public static final String KEY_REQUIREMENT = "requirement";
    public static final String KEY_RECEIVER ="receiver";
    public static final String KEY_STATION_NAME_INFO = "station_name_info";
    public static final String KEY_DIRECTOR = "director";
    public static final String KEY_RESULT_TYPE = "result_type";
    private RecyclerView recyclerView;
    private TextView nameText;
    private TextView contactText;
    private RelativeLayout contactLayout;
    private TextView requirementText;
    private TextView receiverText;
    private RelativeLayout directorLayout;
    private TextView directorText;
    private RelativeLayout stationInfoLayout;
    private TextView stationInfoText;
    private Button confirmButton;
    private RecommendDetailAdapter adapter;
    /**
     * The same list instance is filled by buildResultItems and handed to the adapter, so it must
     * be populated before setAdapter runs.
     */
    private List<ResRecommendDetail.ListBean> resultItems = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_result;
    }

    @Override
    protected void initView() {
        setTitleText("推荐客户");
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
        // A custom toast with its own layout, icon and fixed success text, shown centered for
        // LENGTH_SHORT each time initView runs.
        Toast testToast = new Toast(context);
        View toastView = LayoutInflater.from(context).inflate(R.layout.item_toast,null);
        ImageView icon = (ImageView) toastView.findViewById(R.id.iv_icon_toast_item);
        icon.setImageResource(R.drawable.invalid_icon);
        TextViewFont tvContent  = (TextViewFont) toastView.findViewById(R.id.tv_content_toast_item);
        tvContent.setText("发起推荐成功");
        testToast.setView(toastView);
        testToast.setGravity(Gravity.CENTER,0,0);
        testToast.setDuration(Toast.LENGTH_SHORT);
        testToast.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run after initView, because it changes the visibility of layouts found there; it
        // also fills resultItems before the adapter is created.
        buildResultItems();
        //设置基本信息
        nameText.setText(getArguments().getString(KEY_NAME,""));
        contactText.setText(getArguments().getString(KEY_CONTACT,""));
        requirementText.setText(getArguments().getString(KEY_REQUIREMENT,""));
        receiverText.setText(getArguments().getString(KEY_RECEIVER,""));
        adapter = new RecommendDetailAdapter(context,resultItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other screens subscribed to CustomerRefreshEvent can reload, and then the
                // activity holding this fragment is closed.
                EventBus.getDefault().post(new CustomerRefreshEvent());
                getActivity().finish();
            }
        });

    }
    /**
     * Builds the timeline for the result type and shows only the detail row that belongs to it.
     */
    private void buildResultItems() {
        // A missing type defaults to 0. Any value other than 0, 1 or 2 adds no items and leaves
        // every layout's visibility as inflated.
        switch (getArguments().getInt(KEY_RESULT_TYPE,0)){
            case 0:
                // Only the first step gets a timestamp (now) and flag 1. The later steps are built
                // with a null time and flag 0.
                ResRecommendDetail.ListBean applyItem = new ResRecommendDetail.ListBean("发起推荐申请",System.currentTimeMillis(),1);
                resultItems.add(applyItem);
                ResRecommendDetail.ListBean wItem = new ResRecommendDetail.ListBean("接收方处理中",null,0);
                // The expiry shown is 24 hours from now: 1000*60*60*24 = 86,400,000 ms, which fits
                // in an int, added to the current time in millis and then formatted.
                wItem.setContent("接收方24小时内("+ DateUtils.formatDateTime(System.currentTimeMillis()+1000*60*60*24)+")不处理将过期");
                resultItems.add(wItem);
                ResRecommendDetail.ListBean successItem = new ResRecommendDetail.ListBean("接收成功",null,0);
                resultItems.add(successItem);
                // Type 0 shows none of the contact, director or station rows.
                contactLayout.setVisibility(View.GONE);
                directorLayout.setVisibility(View.GONE);
                stationInfoLayout.setVisibility(View.GONE);
                break;
            case 1:
                ResRecommendDetail.ListBean item = new ResRecommendDetail.ListBean("发起推荐申请",System.currentTimeMillis(),1);
                resultItems.add(item);
                ResRecommendDetail.ListBean toWantItem = new ResRecommendDetail.ListBean("报备确认中",null,0);
                toWantItem.setContent("代理项目驻场方24小时内确认将进入带看");
                resultItems.add(toWantItem);
                ResRecommendDetail.ListBean itemSuccessItem = new ResRecommendDetail.ListBean("带看",null,0);
                resultItems.add(itemSuccessItem);
                // Type 1 shows the contact row and the station row, not the director row.
                contactLayout.setVisibility(View.VISIBLE);
                directorLayout.setVisibility(View.GONE);
                stationInfoLayout.setVisibility(View.VISIBLE);
                // The fixed fallback text is shown when the station info argument is missing.
                stationInfoText.setText(getArguments().getString(KEY_STATION_NAME_INFO,"暂无数据"));
                break;
            case 2:
                ResRecommendDetail.ListBean stationItem = new ResRecommendDetail.ListBean("发起推荐申请",System.currentTimeMillis(),1);
                resultItems.add(stationItem);
                ResRecommendDetail.ListBean stationWantItem = new ResRecommendDetail.ListBean("接收方处理中",null,0);
                stationWantItem.setContent("协同招商总监将视乎需求情况决定是否接收，同时对应区域的副总会协同跟进");
                resultItems.add(stationWantItem);
                ResRecommendDetail.ListBean stationItemSuccessItem = new ResRecommendDetail.ListBean("接收成功",null,0);
                resultItems.add(stationItemSuccessItem);
                contactLayout.setVisibility(View.GONE);
                stationInfoLayout.setVisibility(View.GONE);
                // Type 2 shows only the director row, with the same fallback text when the
                // director argument is absent.
                directorLayout.setVisibility(View.VISIBLE);
                directorText.setText(getArguments().getString(KEY_DIRECTOR,"暂无数据"));
                break;
        }
    }
}
