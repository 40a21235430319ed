/*
 * Shows the detail of a document notification for a date taken from the "date" argument. initData
 * puts that date on the request, writes the deadline hint, then fetches the details. On success
 * the rows are rebuilt from scratch: each returned detail becomes a header row holding the
 * document's name, followed by its free-code entries, all in one flat list that FreeCodeAdapter
 * shows.
 */
package com.quanotor.user.mydocument;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMyDocumentNotificationDetail;
import com.quanotor.partner.common_lib.ResMyDocumentNotificationDetail;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.user.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 文书通知详情
 */
@Route(path = "/user/documentNotify")
public class MyDocumentNotificationDetailFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TextView hintText;
    private FreeCodeAdapter adapter;

    private ReqMyDocumentNotificationDetail request;
    /**
     * A flat list shared by reference with the adapter, holding header rows and code rows mixed
     * together in response order.
     */
    private List<ResMyDocumentNotificationDetail.FreeCodeListBean> freeCodeItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_document_notification_detail;
    }

    @Override
    protected void initView() {
        setTitle("文书通知");
        showBackButton();
        setRightButtonVisibility(View.GONE);
        recyclerView = (RecyclerView) findView(R.id.rv_fragment_my_document_notification_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        hintText = (TextView) findView(R.id.tv_hint_fragment_my_document_notification_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        request = new ReqMyDocumentNotificationDetail();

        adapter = new FreeCodeAdapter(freeCodeItems);
        recyclerView.setAdapter(adapter);
        // A missing or empty argument leaves the request date null. The request is still sent, and
        // the hint is skipped.
        String date = getStringArgument(new String[]{"date"});
        if (!TextUtils.isEmpty(date)) {
            request.setDate(Long.valueOf(date));
        }
        // Must run after the date is set above, because the hint reads it from the request.
        showDeadlineHint();
        CheckEverydayRequestHelper.getDocumentNotificationDetail(request, new HttpCallback<ArrayList<ResMyDocumentNotificationDetail>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResMyDocumentNotificationDetail>>> response) {
                if (response.body().isSuccess()) {
                    // Cleared first so that a repeated success replaces the rows instead of adding
                    // them twice.
                    freeCodeItems.clear();
                    addDetailItems(response.body().getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });

    }

    /**
     * Observable.from is used here with no scheduler, so mapping and appending run in the calling
     * thread before notifyDataSetChanged. Example: two details with 2 and 0 codes give five rows:
     * header, code, code, header. A null detail adds no rows at all.
     */
    private void addDetailItems(List<ResMyDocumentNotificationDetail> data) {
        Observable.from(data)
                .map(new Func1<ResMyDocumentNotificationDetail, List<ResMyDocumentNotificationDetail.FreeCodeListBean>>() {
                    @Override
                    public List<ResMyDocumentNotificationDetail.FreeCodeListBean> call(ResMyDocumentNotificationDetail detail) {
                        List<ResMyDocumentNotificationDetail.FreeCodeListBean> result = new ArrayList<ResMyDocumentNotificationDetail.FreeCodeListBean>();
                        if (detail == null) {
                            return result;
                        }
                        // A row built with 1 carries the document name as its title and comes
                        // before that detail's codes.
                        ResMyDocumentNotificationDetail.FreeCodeListBean head = new ResMyDocumentNotificationDetail.FreeCodeListBean(1);
                        head.setTitle(detail.getLegalFileName());

                        result.add(head);
                        if (detail.getFreeCodeList() != null) {
                            result.addAll(detail.getFreeCodeList());
                        }

                        return result;

                    }
                })
                .subscribe(new Action1<List<ResMyDocumentNotificationDetail.FreeCodeListBean>>() {
                    @Override
                    public void call(List<ResMyDocumentNotificationDetail.FreeCodeListBean> freeCodeListBeen) {
                        freeCodeItems.addAll(freeCodeListBeen);
                    }
                });
    }

    /**
     * The screen has no interactive controls to wire.
     */
    @Override
    protected void bindListeners() {

    }


    private void showDeadlineHint() {
        // Without a date the hint view keeps whatever text the layout gives it.
        if (request==null||request.getDate()==null) return;
        StringBuilder content = new StringBuilder("截止");
        // The epoch value is formatted with TimeUtils.formatDate, between "截止" and the fixed
        // explanation.
        content.append(TimeUtils.formatDate(request.getDate()));
        content.append("，您未使用的文书的闲置时长情况如下，");
        content.append("请优先使用闲置过长的文书：");
        hintText.setText(content.toString());
    }
}
