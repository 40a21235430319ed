/*
 * Lists the progress entries of a recommendation. initData copies the schedule from the
 * ResRecommendDetail argument into schedules and attaches a RecommendDetailAdapter, or shows an
 * empty message. When a HideOperationEvent arrives, loadSchedule requests the record again by
 * relation id through CustomerApi and refills that same schedules list. It then notifies the
 * existing adapter, or creates the adapter if none exists yet.
 */
package com.quanotor.business.customer.recommenddetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRecommendDetail;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.event.HideOperationEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 推荐客户详情
 */

public class RecommendScheduleDetailFragment extends BaseFragment {
    private RecyclerView scheduleList;
    private RecommendDetailAdapter scheduleAdapter;
    /**
     * This list instance is handed to the adapter and is only cleared and refilled on reload,
     * never reassigned.
     */
    private List<ResRecommendDetail.ListBean> schedules = new ArrayList<>();

    private ResRecommendDetail recommendDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_schedule_detail;
    }

    @Override
    protected void initViews() {
        scheduleList = (RecyclerView) findView(R.id.rlv_schedule);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recommendDetail = (ResRecommendDetail) getArguments().getSerializable("recommend_detail");

        // A null record or null schedule shows the empty view and leaves scheduleAdapter null. An
        // empty but non-null schedule still gets an adapter.
        if(recommendDetail != null && recommendDetail.getSchedule() != null) {
            schedules.addAll(recommendDetail.getSchedule());
            scheduleList.setLayoutManager(new LinearLayoutManager(context));
            scheduleAdapter = new RecommendDetailAdapter(context, schedules);
            scheduleList.setAdapter(scheduleAdapter);
        } else {
            showEmpty("暂无推荐信息");
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        if (event instanceof HideOperationEvent) {
            // A HideOperationEvent triggers a reload of the progress entries from the server.
            loadSchedule();
        }
    }

    /**
     * 请求进度信息
     */
    private void loadSchedule() {
        // No request is made when there is no record or its relation id is empty.
        if (recommendDetail != null && !TextUtils.isEmpty(recommendDetail.getRelationId())) {
            CustomerApi.getRecommendDetail(new ReqRecommendDetail(recommendDetail.getRelationId()), new ResponseCallback<ResRecommendDetail>(context) {
                @Override
                public void onSuccess(Response<Bean<ResRecommendDetail>> response) {
                    // Loading is hidden on both success and failure, before the result is checked.
                    RecommendScheduleDetailFragment.this.hideLoading();
                    if (response.body().isSuccess()) {
                        // The list is cleared before refilling, so a response without a schedule
                        // leaves it empty and leads to the empty view.
                        schedules.clear();
                        if (response.body().getData() != null && response.body().getData().getSchedule() != null) {
                            schedules.addAll(response.body().getData().getSchedule());
                        }

                        // When the list is empty only the empty view is shown, and any existing
                        // adapter is left in place.
                        if(schedules.size() <= 0) {
                            RecommendScheduleDetailFragment.this.showEmpty("暂无推荐信息");
                        } else if (scheduleAdapter == null) {
                            scheduleList.setLayoutManager(new LinearLayoutManager(context));
                            scheduleAdapter = new RecommendDetailAdapter(context, schedules);
                            scheduleList.setAdapter(scheduleAdapter);
                        } else {
                            scheduleAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A response that is not successful leaves the list untouched and shows
                        // the server message.
                        ToastUtils.showToast(RecommendScheduleDetailFragment.this.context, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException exception) {
                    RecommendScheduleDetailFragment.this.hideLoading();
                    // Failures are only logged, and the current list stays as it was.
                    Logger.d(exception.getDisplayMessage());
                }
            });
        }
    }
}
