/*
 * Shows the error reports left on one listing, identified by the disc_source_id string argument,
 * loaded in a single request with pulling disabled. initData creates the adapter over mList and
 * calls getErrorList once. The response appends the items, and the inner adapter renders each one
 * as a row with author, relative time, text and avatar.
 */
package com.quanotor.partner.view.housing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqDetailFactory;
import com.quanotor.partner.common_lib.ResultErrorList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.TimestampEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ReportListFragment extends AbsPullRefreshFragment {

    private String mHousingId;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // DISABLED turns off both pull directions, so onRefresh and onLoadMore below only end a
        // pull state after 200 ms and never reload.
        return PullToRefreshBase.Mode.DISABLED;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pulltorefresh;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("报错留言");
        // Read as a string, but getErrorList parses it as a long, so it must hold a numeric id.
        mHousingId = getArguments().getString("disc_source_id");
        mAdapter = new ReportItemAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        showInitLoading();
        getErrorList();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onRefresh() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 200);
    }


    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        }, 200);
    }


    /**
     * Initialised at declaration so the adapter built in initData can wrap it. Rows are appended
     * and never cleared, which holds because getErrorList runs once.
     */
    private List<ResultErrorList.ErrorItem> mList = new ArrayList<>();
    private ReportItemAdapter mAdapter;

    private void getErrorList() {
        ReqDetailFactory reqFactory = new ReqDetailFactory(mHousingId);
        CustomerApi2.deleteFactoryDetail(reqFactory, getPhoneState(), new BeanSubscriber<ResultErrorList>() {
            @Override
            public void onResponses(Response<Bean<ResultErrorList>> response) {
                hideInitLoading();
                // Posted for every response that reaches onResponses, before the success check,
                // carrying the id from Long.parseLong; a non-numeric id throws
                // NumberFormatException here.
                EventBus.getDefault().post(new TimestampEvent(Long.parseLong(mHousingId)));
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {

                    // An unsuccessful result leaves the list unchanged and shows no error page.
                    mList.addAll(response.body().getData().getErrors());

                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                mListView.onRefreshComplete();
                LogUtils.handleException(mContext, e);
            }
        });
    }


    class ReportItemAdapter extends BaseListAdapter<ResultErrorList.ErrorItem> {

        public ReportItemAdapter(Context context, List<ResultErrorList.ErrorItem> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // The author name gets the 经纪人： prefix, addTime is shown as a relative date, and the
            // avatar falls back to integral_head.
            ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_report_list, position);
            ResultErrorList.ErrorItem item = getItem(position);
            holder.setText2(R.id.tv_report_name, "经纪人：" + item.getUserName());
            holder.setText2(R.id.tv_report_time, DateUtil.toRecentDateFromString(item.getAddTime()));
            holder.setText2(R.id.tv_report_content, item.getErrorInfo());
            holder.setCircleImageUrl(R.id.iv_report_img, item.getUserLogo(), R.drawable.integral_head);
            return holder.getConvertView();
        }
    }

}
