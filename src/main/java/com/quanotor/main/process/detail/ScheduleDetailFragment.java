/*
 * Shows the progress tab: it sends the same detail request as OrderDetailFragment with the same
 * three ids, but shows the response's process list through ProcessScheduleAdapter. Like the
 * document tab, each successful response posts a ProcessDataEvent with the completion flag. A
 * ProcessExamineEvent makes it fetch again, so progress updates after a decision is submitted.
 */
package com.quanotor.main.process.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqProcessDetail;
import com.quanotor.partner.common_lib.ResProcessDetail;
import com.quanotor.partner.event.ProcessDataEvent;
import com.quanotor.partner.event.ProcessExamineEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ProcessApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 进度详情
 */
public class ScheduleDetailFragment extends BaseFragment {
    private RecyclerView scheduleList;
    private ProcessScheduleAdapter adapter;
    private String procInsId;
    private String serialNo;
    private String processType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule_detail;
    }

    @Override
    protected void initView() {
        scheduleList = (RecyclerView) findView(R.id.rlv_schedule);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These literal keys must match ProcessFragment's KEY_ constants.
        procInsId = getArguments().getString("procInsId");
        serialNo = getArguments().getString("serialNo");
        processType = getArguments().getString("processType");
        scheduleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        // processList is declared further down, but its initializer runs at construction, before
        // initData, so the adapter gets a non-empty-capable, non-null list.
        adapter = new ProcessScheduleAdapter(context,processList);
        scheduleList.setAdapter(adapter);
        loadSchedule();
    }

    /**
     * Refilled in place on each response, so the adapter keeps working on this same instance.
     */
    private List<ResProcessDetail.ProcessList> processList=new ArrayList<>();

    /**
     * 获取进度详情
     */
    private void loadSchedule() {
        ReqProcessDetail reqProcessDetail = new ReqProcessDetail();
        reqProcessDetail.setProcInsId(procInsId);
        reqProcessDetail.setSerialNo(serialNo);
        reqProcessDetail.setType(processType);
        ProcessApi.getProcessDetail(getHttpTag(), reqProcessDetail, new ResponseCallback<ResProcessDetail>(context) {
            @Override
            public void onResponse(Response<Bean<ResProcessDetail>> response) {
                dismissLoading();
                if (response.body().isSuccess()) {
                    if (response.body().getData() != null) {
                        // This duplicates the completion event that OrderDetailFragment posts for
                        // the same process.
                        EventBus.getDefault().post(new ProcessDataEvent(response.body().getData().isComplete()));
                    }
                    // A null process list leaves the previously shown steps in place.
                    if (response.body().getData() != null  && response.body().getData().getProcessList()!=null) {
                        // Clearing before addAll makes a reload after an approval replace the
                        // steps instead of appending them.
                        processList.clear();
                        processList.addAll(response.body().getData().getProcessList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    // The retry view repeats the request with the same ids.
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSchedule();
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException ne) {
                dismissLoading();
                Logger.d((Object) ne.getDisplayMessage());
                // A transport error also offers a retry, after the message is logged.
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadSchedule();
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // This is the only event acted on here; after a decision is submitted, the progress list
        // is fetched again.
        if (event instanceof ProcessExamineEvent){
            //审批后，刷新进度
            loadSchedule();
        }
    }

}
