/*
 * Lists the schedule entries of a recommendation record passed in the arguments, and reloads them
 * from the server whenever a ProjectStatusEvent arrives. initData fills the shared schedules list
 * from the argument and attaches an adapter. loadRecommendDetail refills that same list by
 * relation id, then either creates the adapter or notifies the existing one. The adapter holds the
 * list the fragment mutates, and the shown code only changes that list in place.
 */
package com.quanotor.customer.function.recommenddetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRecommendDetail;
import com.quanotor.partner.common_lib.ResRecommendDetail;
import com.quanotor.partner.event.ProjectStatusEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 推荐日程Fragment
 */
@Route(path = "/RecommendScheduleDetailFragment/RecommendScheduleDetailFragment")
public class RecommendScheduleDetailFragment extends BaseFragment {

    /**
     * Created once in the constructor and handed to the adapter, so it is never null. clear and
     * addAll on it change what the adapter shows.
     */
    private List<ResRecommendDetail.ListBean> schedules;

    private ResRecommendDetail recommendDetail;

    //推荐日志列表
    private RecyclerView scheduleList;

    private RecommendDetailAdapter scheduleAdapter;

    public RecommendScheduleDetailFragment() {
        schedules = new ArrayList<>();
    }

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
        // With no detail or no schedule, only the empty view is shown and no adapter is created,
        // so scheduleAdapter stays null until a reload returns entries.
        if (recommendDetail == null || recommendDetail.getSchedule() == null) {
            showEmptyView("暂无推荐信息");
            return;
        }
        // A schedule that is non-null but empty still creates an adapter with no rows and shows no
        // empty view.
        schedules.addAll(recommendDetail.getSchedule());
        scheduleList.setLayoutManager(new LinearLayoutManager(mContext));
        scheduleAdapter = new RecommendDetailAdapter(mContext, schedules);
        scheduleList.setAdapter(scheduleAdapter);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // The same event that sets the project status to pending confirmation on the order detail
        // screen triggers a full reload here.
        if (event instanceof ProjectStatusEvent) {
            loadRecommendDetail();
        }
    }

    /**
     * 重新加载订单日志信息
     */
    private void loadRecommendDetail() {
        // Relies on recommendDetail from the arguments. Nothing is requested without a detail or
        // a relation id.
        if (recommendDetail == null || TextUtils.isEmpty(recommendDetail.getRelationId())) {
            return;
        }
        ReqRecommendDetail reqRecommendDetail = new ReqRecommendDetail(recommendDetail.getRelationId());
        RequestSender.getRecommendDetail(reqRecommendDetail, new HttpCallback<ResRecommendDetail>(mContext) {
            @Override
            public void onSuccess(Response<Bean<ResRecommendDetail>> response) {
                RecommendScheduleDetailFragment.this.dismissLoading();
                // On a successful body the list is cleared before the new entries are added, so a
                // reload replaces rather than appends. An unsuccessful body keeps the old list and
                // shows the server message.
                if (response.body().isSuccess()) {
                    schedules.clear();
                    ResRecommendDetail data = response.body().getData();
                    if (data != null && data.getSchedule() != null) {
                        schedules.addAll(data.getSchedule());
                    }
                    // When the reload yields no entries the empty view is shown and the adapter is
                    // not touched.
                    if (schedules.size() <= 0) {
                        RecommendScheduleDetailFragment.this.showEmptyView("暂无推荐信息");
                        return;
                    }
                    // The adapter is created here when initData skipped it for lack of a schedule;
                    // otherwise the existing one is told that the shared list changed.
                    if (scheduleAdapter == null) {
                        scheduleList.setLayoutManager(new LinearLayoutManager(mContext));
                        scheduleAdapter = new RecommendDetailAdapter(mContext, schedules);
                        scheduleList.setAdapter(scheduleAdapter);
                    } else {
                        scheduleAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // A failure only dismisses the loading indicator and logs the message; the list on
                // screen stays as it was.
                RecommendScheduleDetailFragment.this.dismissLoading();
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    @Override
    protected void bindListeners() {

    }
}
