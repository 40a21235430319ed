/*
 * Shows the document-detail tab: it reads the process ids from its arguments, fetches the process
 * detail and flattens each detail group into one row list for ModelInfoAdapter. It also sets a
 * title and a stamp image for approved or refused documents. Every successful response posts a
 * ProcessDataEvent carrying the completion flag, which ProcessFragment uses to show or hide its
 * action bar. A ProcessExamineEvent, posted after an approval is submitted, makes this tab fetch
 * and rebuild everything again. After each bind, the stamp is pushed down by the height of the
 * first list row once the list has laid out.
 */
package com.quanotor.main.process.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqProcessDetail;
import com.quanotor.partner.common_lib.ResProcessDetail;
import com.quanotor.partner.event.ProcessDataEvent;
import com.quanotor.partner.event.ProcessExamineEvent;
import com.quanotor.partner.utils.TextFormatUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ProcessApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 单据详情
 */
public class OrderDetailFragment extends BaseFragment {
    private ImageView statusImage;
    private RecyclerView infoList;
    private ModelInfoAdapter adapter;
    /**
     * Shared row list handed to the adapter's constructor; bindDetail clears and refills this same
     * instance instead of reassigning it, then the caller calls notifyDataSetChanged.
     */
    private List<ResProcessDetail.DetailBean.ModelInfoBean> modelInfos = new ArrayList<>();
    private TextView titleView;
    private String serialNo;
    private String procInsId;
    private String processType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initView() {
        infoList = (RecyclerView) findView(R.id.rlv_info);
        statusImage = (ImageView) findView(R.id.iv_status);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These literal keys must match ProcessFragment's KEY_ constants, which build the bundle
        // this fragment receives.
        procInsId = getArguments().getString("procInsId");
        serialNo = getArguments().getString("serialNo");
        processType = getArguments().getString("processType");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        infoList.setLayoutManager(layoutManager);
        infoList.setHasFixedSize(true);
        infoList.setNestedScrollingEnabled(false);
        adapter = new ModelInfoAdapter(context,modelInfos);
        infoList.setAdapter(adapter);

        // Runs last because the response callback uses the adapter and list set up above.
        loadDetail();
    }

    /**
     * 获取单据详情
     */
    private void loadDetail() {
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
                        // Posted even when the detail list is null, so the parent's action bar
                        // still follows the completion flag; ScheduleDetailFragment posts the same
                        // event, so each load cycle of both tabs sends it twice.
                        EventBus.getDefault().post(new ProcessDataEvent(response.body().getData().isComplete()));
                    }
                    // With no data or no detail, the previous rows, title and stamp stay as they
                    // were.
                    if (response.body().getData() != null && response.body().getData().getDetail() != null) {
                        bindDetail(response.body().getData());
                        adapter.notifyDataSetChanged();

                        // Posting defers the work until after the list has laid out the new rows,
                        // so findViewByPosition(0) can return the first row; if it is still null,
                        // the height stays 0 and the stamp sits at the top.
                        infoList.post(new Runnable() {
                            @Override
                            public void run() {
                                View firstView = infoList.getLayoutManager().findViewByPosition(0);
                                int height=0;
                                if (firstView!=null){
                                    height=firstView.getHeight();
                                }
                                // The cast requires the stamp's parent to be a RelativeLayout,
                                // otherwise this throws ClassCastException.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusImage.getLayoutParams();
                                // Top margin is the first row's height, right margin 15dp; for
                                // example, a 120px first row at density 2 gives margins (0, 120,
                                // 30, 0).
                                layoutParams.setMargins(0,height, DensityUtils.dpToPx(context,15.0F),0);
                                statusImage.setLayoutParams(layoutParams);
                            }
                        });
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    // The retry view re-runs the same request with the same ids.
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDetail();
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException ne) {
                dismissLoading();
                Logger.d((Object) ne.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDetail();
                    }
                });
            }
        });
    }

    /**
     * Builds rows group by group: a name row, the group's own rows, then a separator. For example,
     * groups with 3 and 1 info rows give 8 rows: header, 3 rows, separator, header, 1 row,
     * separator.
     */
    private void bindDetail(ResProcessDetail detailData) {
        // Clearing first makes a reload after an approval replace the rows instead of appending a
        // second copy.
        modelInfos.clear();
        //设置标题
        if (detailData.getTitle()==null){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(detailData.getTitle());
            // Formatting runs after layout so it sees the laid-out view. The listener removes
            // itself after its first call.
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removal comes before setText because changing the text triggers another
                    // layout pass, which would call this listener again.
                    titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    titleView.setText(TextFormatUtils.formatText(titleView));
                }
            });
        }
        // The caller has already checked getDetail for null; addAll below throws on a null list,
        // so each group needs a non-null modelInfo.
        for (ResProcessDetail.DetailBean item : detailData.getDetail()) {
            ResProcessDetail.DetailBean.ModelInfoBean modelName = new ResProcessDetail.DetailBean.ModelInfoBean();
            modelName.setContent(item.getModelName());
            // attrType tags the row kind for the adapter: 0 is used for these group-name rows and
            // 4 for the separator rows; rows from the server keep their own attrType.
            modelName.setAttrType(0);
            modelInfos.add(modelName);

            modelInfos.addAll(item.getModelInfo());

            ResProcessDetail.DetailBean.ModelInfoBean arrowDivider = new ResProcessDetail.DetailBean.ModelInfoBean();
            arrowDivider.setAttrType(4);
            modelInfos.add(arrowDivider);
        }
        //审批状态 2已通过 3已拒绝
        int status =detailData.getAuditStatus();
        // Any status other than 2 or 3 hides the stamp, so a reload can remove a stamp shown
        // earlier.
        if (status==2){
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.documentdetailspage_stamp_finished_icon));
        }else if (status==3){
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.documentdetailspage_stamp_fail_icon));
        }else{
            statusImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onEventMainThread(Object event) {
        // The base handling runs first; only ProcessExamineEvent is acted on here.
        super.onEventMainThread(event);
        if (event instanceof ProcessExamineEvent){
            //审批后，刷新列表
            loadDetail();
        }
    }
}
