/*
 * Lists downloadable files from one of two sources and lets the user download them one by one or
 * pick several in a separate batch list. A non-empty "id" argument selects notification
 * attachments from queryNotifyDetails; otherwise the shared-file list from loadCount is shown.
 * Each onResume refetches the list, refills mList, counts the files already on disk, and
 * ableBatchDownload offers the title-bar batch action only while some file is not yet downloaded.
 * Opening batch mode copies undownloaded items into mBatchList, the batch adapter reports ticked
 * URLs through select, and the download button hands those URLs to the normal adapter's selection.
 * DownloadFileEvent messages raise the downloaded count and update rows.
 */
package com.quanotor.partner.view.mine.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.api.CommonRequests;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqNotifyDetails;
import com.quanotor.partner.common_lib.ResNotifyDetails;
import com.quanotor.partner.common_lib.ShareFileDownloadBean;
import com.quanotor.partner.event.DownloadFileEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.DownloadUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.mine.adapter.ShareFileDownloadAdapter;
import com.quanotor.partner.view.mine.adapter.ShareFileDownloadBatchAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Response;

/**
 * @description:文件下载
 */
public class ShareFileDownloadFragment extends BaseFragment implements ShareFileDownloadAdapter.DownloadProgressListener, ShareFileDownloadBatchAdapter.OnBatchSelectListener {
    private ListView mListView;
    private ListView mBatchListView;
    private View mNoList;
    /**
     * Items for the normal list, shared with mAdapter; it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<ShareFileDownloadBean.ListBean> mList = new ArrayList<>();
    /**
     * Items for the batch list; cleared on each successful refresh and filled only when batch mode
     * is opened, from mList entries not yet downloaded.
     */
    private List<ShareFileDownloadBean.ListBean> mBatchList = new ArrayList<>();
    private ShareFileDownloadAdapter mAdapter;
    private ShareFileDownloadBatchAdapter mBatchAdapter;
    private DownloadManager mDownloadManager;
    private String mSystemNotiId;//页面类型区分 分享文件和系统推送
    private RelativeLayout mRlBatchOperation;//批量下载,全选,取消全选
    private TextView mTvBatchDownload;
    private View mTvSelectAll;
    private View mTvCancelSelectAll;
    private boolean isOpenBatchDownload;//默认为false
    /**
     * Count of files treated as downloaded: those found on disk after a fetch plus one per
     * DownloadFileEvent. It is compared with mAdapter.getCount() to decide whether batch download
     * is still offered.
     */
    private int indexhsDownload;
    /**
     * URLs ticked in the batch list, as last reported through select; the batch-download click
     * reads it.
     */
    private HashSet<String> selectSet = new HashSet<>();
    private boolean isAllSelect;
    /**
     * Title-bar action label, kept as a field so ableBatchDownload reuses the current label
     * whenever it re-registers the action.
     */
    private String rightTitle = "批量下载";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_file_download;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        mBatchListView = (ListView) findViewById(R.id.listView_batch);
        mNoList = findViewById(R.id.ll_no_list);
        mRlBatchOperation = (RelativeLayout) findViewById(R.id.rl_batch_operation);
        mTvBatchDownload = (TextView) findViewById(R.id.tv_batch_download);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mTvCancelSelectAll = findViewById(R.id.tv_cancel_select_all);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here. A missing or empty "id" selects the shared-file
        // source.
        mSystemNotiId = getArguments().getString("id");
        mDownloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        if (!TextUtils.isEmpty(mSystemNotiId)) {
            setTitle("附件下载");
        } else {
            setTitle(getString(R.string.share_doc));
        }
        mAdapter = new ShareFileDownloadAdapter(mContext, mList, mDownloadManager);
        mBatchAdapter = new ShareFileDownloadBatchAdapter(mContext, mBatchList);
        mListView.setAdapter(mAdapter);
        mBatchListView.setAdapter(mBatchAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset here because requestData only adds to the count, and onResume is the only caller
        // of requestData.
        indexhsDownload = 0;
        // The list is rebuilt below, so batch mode and its selection start over.
        if (isOpenBatchDownload) {
            isOpenBatchDownload = false;
            rightTitle = "批量下载";
            setRightTitle(rightTitle);
            mRlBatchOperation.setVisibility(View.GONE);
        }
        mBatchAdapter.setSelectSet(new HashSet<String>());
        requestData();
    }

    private void requestData() {
        //初始化
        mListView.setVisibility(View.VISIBLE);
        mBatchListView.setVisibility(View.GONE);
        // Clears the normal adapter's selection, which the batch-download button later fills with
        // the URLs to fetch.
        mAdapter.setSelectSet(new HashSet<String>());
        if (!TextUtils.isEmpty(mSystemNotiId)) {//系统推送附件
            CommonRequests.queryNotifyDetails(new ReqNotifyDetails(mSystemNotiId), getPhoneState(), new BeanSubscriber<ResNotifyDetails>() {
                @Override
                public void onResponses(Response<Bean<ResNotifyDetails>> response) {
                    if (response.body().isSuccess()) {
                        final ResNotifyDetails data = response.body().getData();
                        // If data or its list is null, the previous contents stay and only
                        // listIsEmpty runs.
                        if (data != null && data.getFileNotifyImgList() != null) {
                            mList.clear();
                            mBatchList.clear();
                            mList.addAll(data.getFileNotifyImgList());
                            // Counts entries whose URL already has a downloaded file; null entries
                            // are skipped.
                            for (int i = 0; i < mList.size(); i++) {
                                ShareFileDownloadBean.ListBean listBean = mList.get(i);
                                if (listBean != null && DownloadUtils.isFileDownloaded(listBean.getUrl())) {
                                    indexhsDownload++;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            mBatchAdapter.notifyDataSetChanged();
                            // Must come after the count above, because it compares indexhsDownload
                            // with the adapter's item count.
                            ableBatchDownload();
                        }
                    } else {
                        ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                    }
                    //展示没有列表界面
                    listIsEmpty();
                }

                @Override
                public void onFailures(NonoException exception) {
                    Logger.d((Object) exception.getDisplayMessage());
                    //展示没有列表界面
                    listIsEmpty();
                }
            });
        } else {//分享文件
            // Same flow as the notification branch, but the subscriber gets mContext and server
            // errors use a short toast.
            UserRequests.loadCount(getPhoneState(), new BeanSubscriber<ShareFileDownloadBean>(mContext) {
                @Override
                public void onResponses(Response<Bean<ShareFileDownloadBean>> response) {
                    if (response.body().isSuccess()) {
                        ShareFileDownloadBean data = response.body().getData();
                        if (data != null && data.getList() != null) {
                            mList.clear();
                            mBatchList.clear();
                            mList.addAll(data.getList());
                            for (int i = 0; i < mList.size(); i++) {
                                ShareFileDownloadBean.ListBean listBean = mList.get(i);
                                if (listBean != null && DownloadUtils.isFileDownloaded(listBean.getUrl())) {
                                    indexhsDownload++;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            mBatchAdapter.notifyDataSetChanged();
                            ableBatchDownload();
                        }
                    } else {
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                    }
                    //展示没有列表界面
                    listIsEmpty();
                }

                @Override
                public void onFailures(NonoException exception) {
                    Logger.b(exception.getDisplayMessage());
                    //展示没有列表界面
                    listIsEmpty();
                }
            });
        }
    }

    private void listIsEmpty() {
        //是否展示暂无信息布局
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mNoList.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mAdapter.setOnDownLoadFileProgressListener(this);
        //点击下载的效果
        mTvBatchDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("option", "batchDownload");
                analytics.onEvent(mContext, "Batch_download", paramMap);
                // With nothing ticked, batch mode stays open and only a toast is shown.
                if (selectSet != null && selectSet.size() > 0) {
                    rightTitle = "批量下载";
                    setRightTitle(rightTitle);
                    //显示正常下载列表
                    mListView.setVisibility(View.VISIBLE);
                    mBatchListView.setVisibility(View.GONE);
                    mRlBatchOperation.setVisibility(View.GONE);
                    // Toggled in step with the title action, which reads this flag to choose
                    // between opening and cancelling batch mode.
                    isOpenBatchDownload = !isOpenBatchDownload;
                    //把选中的条目放在正常列表里面
                    HashSet<String> tempSet = new HashSet<>();
                    tempSet.addAll(selectSet);
                    mAdapter.setSelectSet(tempSet);
                    selectSet.clear();
                    //在最下面的批量下载数组中删掉下载的子项
                    for (int i = mBatchList.size() - 1; i >= 0; i--) {
                        ShareFileDownloadBean.ListBean listBean = mBatchList.get(i);
                        if (tempSet.contains(listBean.getUrl())) {
                            mBatchList.remove(listBean);
                        }
                    }
                    //清空选择set
                    mBatchAdapter.setSelectSet(new HashSet<String>());
                    mBatchAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(mContext, "请选择下载文件");
                }
            }
        });
        //选择条目的监听
        mBatchAdapter.setOnBatchSelectListener(this);
        //全选
        mTvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every batch item selected and rebuilds the adapter's selection from their
                // URLs; this handler does not write selectSet, which only select assigns.
                List<ShareFileDownloadBean.ListBean> list = mBatchAdapter.getList();
                HashSet<String> hashSet = new HashSet<>();
                for (ShareFileDownloadBean.ListBean bean : list) {
                    bean.setSelect(true);
                    //选择的数组
                    hashSet.add(bean.getUrl());
                }
                mBatchAdapter.setSelectSet(hashSet);
                mBatchAdapter.notifyDataSetChanged();
            }
        });
        //取消全选
        mTvCancelSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShareFileDownloadBean.ListBean> list = mBatchAdapter.getList();
                for (ShareFileDownloadBean.ListBean bean : list) {
                    bean.setSelect(false);
                }
                mBatchAdapter.setSelectSet(new HashSet<String>());
                mBatchAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Registers the title-bar action only while fewer files are counted as downloaded than the
     * list holds, and otherwise clears it. With 5 items and 3 counted it is shown; with 5 and 5 it
     * is removed.
     */
    private void ableBatchDownload() {
        //当下载了循环列表条数小于列表条数的时候 可以进行批量下载
        if (indexhsDownload < mAdapter.getCount()) {
            setRightTitle(rightTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOpenBatchDownload) {
                        rightTitle = "取消批量";
                        setRightTitle(rightTitle);
                        //显示批量下载列表
                        mListView.setVisibility(View.GONE);
                        mBatchListView.setVisibility(View.VISIBLE);
                        mRlBatchOperation.setVisibility(View.VISIBLE);
                        //将没有下载过的列表条目放在批量列表里面
                        for (int i = 0; i < mList.size(); i++) {
                            ShareFileDownloadBean.ListBean listBean = mList.get(i);
                            // The contains check stops repeated openings from adding an item
                            // twice, since mBatchList is only cleared on refresh. Each item copied
                            // in has its selection, download flag and download id (-2L) reset.
                            if (listBean != null && !DownloadUtils.isFileDownloaded(listBean.getUrl()) && !mBatchList.contains(listBean)) {
                                listBean.setSelect(false);
                                listBean.setDownload(false);
                                listBean.setDownloadId(-2L);
                                mBatchList.add(listBean);
                            }
                        }
                        //创建日期降序排序
                        Collections.sort(mBatchList, new Comparator<ShareFileDownloadBean.ListBean>() {
                            @Override
                            public int compare(ShareFileDownloadBean.ListBean o1, ShareFileDownloadBean.ListBean o2) {
                                // Newest first, compared in whole seconds. With o1 at 5000 ms and
                                // o2 at 3000 ms the result is 3 - 5 = -2, so o1 sorts first; 5000
                                // ms and 5999 ms both give 5 and compare equal.
                                return (int) (o2.getCreateDate() / 1000L - o1.getCreateDate() / 1000L);
                            }
                        });
                        mBatchAdapter.notifyDataSetChanged();
                    } else {
                        // Cancelling logs an analytics event and returns to the normal list, but
                        // it leaves mBatchList and the ticked set as they are for the next
                        // opening.
                        HashMap<String, String> paramMap = new HashMap<>();
                        paramMap.put("option", "cancel");
                        analytics.onEvent(mContext, "Batch_download", paramMap);
                        rightTitle = "批量下载";
                        setRightTitle(rightTitle);
                        //显示正常下载列表
                        mListView.setVisibility(View.VISIBLE);
                        mBatchListView.setVisibility(View.GONE);
                        mRlBatchOperation.setVisibility(View.GONE);
                    }
                    // Shared by both branches, so each tap switches between opening and
                    // cancelling.
                    isOpenBatchDownload = !isOpenBatchDownload;
                }
            });
        } else {
            setRightTitle("", null);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof DownloadFileEvent) {
            DownloadFileEvent downloadFileEvent = (DownloadFileEvent) event;
            // Each event counts as one more downloaded file. When the count reaches the item
            // count, the batch action and the batch bar are hidden.
            indexhsDownload++;
            if (indexhsDownload == mAdapter.getCount()) {
                setRightTitle("", null);
                mRlBatchOperation.setVisibility(View.GONE);
            }
            List<ShareFileDownloadBean.ListBean> list = mAdapter.getList();
            // Rows whose download id matches the event's id have their download flag cleared.
            for (ShareFileDownloadBean.ListBean listBean : list) {
                if (listBean.getDownloadId() == downloadFileEvent.getId()) {
                    listBean.setDownload(false);
                }
            }
            mAdapter.notifyDataSetChanged();
            // Re-checks the title action; once the count reaches or passes the item count, the
            // action stays cleared.
            ableBatchDownload();
        }
    }

    @Override
    public void setProgress(ShareFileDownloadBean.ListBean listBean, ProgressBar progressBar) {
        // Progress tracking is delegated to DownloadUtils, using this fragment's DownloadManager.
        DownloadUtils.trackDownloadProgress(mDownloadManager, listBean, progressBar);
    }

    /**
     * 选择条目的监听，用于底部出现选中的文件个数
     * @param hashSet
     */
    @Override
    public void select(HashSet<String> hashSet) {
        // Keeps the reported set itself, not a copy. The label gets the count in brackets: three
        // ticked URLs give "下载(3)", while a null or empty set gives just "下载".
        this.selectSet = hashSet;
        StringBuffer buf = new StringBuffer();
        buf.append("下载");
        if (hashSet != null && hashSet.size() > 0) {
            buf.append("(");
            buf.append(hashSet.size());
            buf.append(")");
        }
        mTvBatchDownload.setText(buf.toString());
    }
}
