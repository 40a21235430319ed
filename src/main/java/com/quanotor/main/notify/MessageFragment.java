package com.quanotor.main.notify;

import android.os.Bundle;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqPage;
import com.quanotor.partner.common_lib.ResMessageNotice;
import com.quanotor.partner.corelib.pulltorefresh.NestedScrollingListview;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.MessageApi;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MessageFragment extends AbsPullRefreshFragment {
    private List<ResMessageNotice.ListBean> messages = new ArrayList<>();
    private NoticeAdapter noticeAdapter;
    private GoodNewsAdapter goodNewsAdapter;
    private int pageNumber = 1;
    private int messageType;
    private boolean refreshing = false;

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle bundle) {
        //获取参数0消息通知 1好消息 默认0
        messageType = getArguments().getInt("message_detail_type", 0);
        if (messageType == 1) {
            //设置title
            setTitleRes(R.string.good_news);
            goodNewsAdapter = new GoodNewsAdapter(context, messages, refreshListView);
            goodNewsAdapter.setFragment(this);
            refreshListView.setAdapter(goodNewsAdapter);
        } else {
            //设置title
            setTitleRes(R.string.message_notify);
            noticeAdapter = new NoticeAdapter(context, messages, refreshListView);
            noticeAdapter.setFragment(this);
            refreshListView.setAdapter(noticeAdapter);
        }

        showLoading();
        loadMessages(false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onPullDownToRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageNumber = 1;
                    refreshing = true;
                } else {
                    refreshing = false;
                }
                loadMessages(true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                loadMessages(true);
            }
        }, 500);

    }

    public void loadMessages(final boolean showProgress) {
        MessageApi.getMessageList(getRequestTag(),
                new ReqPage(pageNumber, messageType),
                new ResponseCallback<ResMessageNotice>(showProgress ? context : null) {
                    @Override
                    public void onResponse(Response<Bean<ResMessageNotice>> response) {
                        hideLoading();
                        refreshListView.onRefreshComplete();
                        if (response.body().isSuccess()) {
                            ResMessageNotice data = response.body().getData();
                            if (data.getCurrentPage() >= data.getPageNum()) {
                                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pageNumber++;
                            }

                            if (refreshing) {
                                messages.clear();
                                ((NestedScrollingListview) refreshListView.getRefreshableView()).setSelection(0);
                                refreshListView.setMode(data.getCurrentPage() >= data.getPageNum() ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                            } else {
                                if (messageType == 0) {
                                    ((NestedScrollingListview) refreshListView.getRefreshableView()).setSelection(noticeAdapter.getCount() + 1);
                                } else {
                                    ((NestedScrollingListview) refreshListView.getRefreshableView()).setSelection(goodNewsAdapter.getCount() + 1);
                                }
                            }

                            messages.addAll(data.getList());
                            if (messageType == 0) {
                                noticeAdapter.notifyDataSetChanged();

                                if (messages.size() == 0) {
                                    showEmpty("暂无通知公告");
                                }
                            } else {
                                goodNewsAdapter.notifyDataSetChanged();
                                if (messages.size() == 0) {
                                    showEmpty("暂无喜报");
                                }
                            }

                        } else {
                            ToastUtils.show(context, response.body().getMsg());

                            showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadMessages(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        hideLoading();
                        refreshListView.onRefreshComplete();
                        Logger.d(exception.getDisplayMessage());

                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadMessages(true);
                            }
                        });
                    }
                });
    }
}
