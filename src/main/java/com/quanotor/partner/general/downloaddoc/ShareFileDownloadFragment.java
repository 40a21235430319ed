/*
 * Lists downloadable files and lets the user download them one at a time or choose several in a
 * batch mode. The list comes from one of three sources: attachment info passed in the fragment
 * arguments, a notify-details request when an "id" argument is present, or the shared-file list
 * request otherwise. Each load counts the entries already on the device into downloadedCount, and
 * updateBatchMode compares that count with the adapter size to decide whether the title bar offers
 * the batch toggle. Batch mode swaps the main ListView for a second one backed by batchList, which
 * holds only files not yet downloaded; BatchAdapter reports selections through
 * updateSelectedCount, and the batch download button passes the chosen URLs to FileAdapter.
 * Finished downloads arrive as events in onEventMainThread, which raises the count and clears the
 * matching entry's in-progress flag.
 */
package com.quanotor.partner.general.downloaddoc;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqNotifyDetails;
import com.quanotor.partner.common_lib.ResNotifyDetails;
import com.quanotor.partner.common_lib.ResProcessDetail;
import com.quanotor.partner.common_lib.ShareFileDownloadBean;
import com.quanotor.partner.event.DownloadFileEvent;
import com.quanotor.partner.utils.DownloadUtils;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiClient2;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Response;

/***
 * 共享资料及附件下载
 */
@Route(path = "/ShareFileDownloadFragment/ShareFileDownloadFragment")
public class ShareFileDownloadFragment extends BaseFragment implements FileAdapter.FileAdapterListener, BatchAdapter.BatchListener {
    /** 申请权限专用 */
    public static final int REQUEST_CODE_PERMISSION = 123;
    /**
     * Taken from the system DOWNLOAD_SERVICE in initData and shared by FileAdapter and
     * DownloadUtils.download, so both work through the same manager.
     */
    private DownloadManager downloadManager;

    /** 文件数据 */
    private List<ShareFileDownloadBean.ListBean> contentList = new ArrayList<>();

    /**
     * The main list, showing contentList through fileAdapter; it is hidden while batch mode shows
     * batchListView instead.
     */
    private ListView listView;
    /** 批量操作ListView */
    private ListView batchListView;
    /** 批量操作的布局 */
    private RelativeLayout batchOperationLayout;

    /** 是否是批量模式 */
    private boolean batchMode;


    /** 已经下载的文件个数 */
    private int downloadedCount;
    /** 批量操作的按钮 */
    private TextView batchDownloadButton;

    /** 全选的按钮 */
    private View selectAllView;
    /**
     * Clears the selection flag on every batch entry and gives the adapter an empty selection set.
     */
    private View cancelSelectAllView;

    /** 文件的Adapter */
    private FileAdapter fileAdapter;
    /** 批量操作的Adapter */
    private BatchAdapter batchAdapter;

    /** 批量数据 */
    private List<ShareFileDownloadBean.ListBean> batchList = new ArrayList<>();
    /** 批量模式下选中的文件URL */
    private HashSet<String> selectedUrls = new HashSet<>();
    /**
     * Kept in a field because updateBatchMode rebuilds the right-hand title action many times, and
     * each rebuild must show whichever text is current, "批量下载" or "取消批量".
     */
    private String batchButtonText = "批量下载";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_file_download;
    }

    @Override
    protected void initViews() {
        // initData and initListeners dereference these fields directly, so each of these ids must
        // exist in the layout.
        listView = (ListView) findViewById(R.id.listView);
        batchListView = (ListView) findViewById(R.id.listView_batch);
        batchOperationLayout = (RelativeLayout) findViewById(R.id.rl_batch_operation);
        batchDownloadButton = (TextView) findViewById(R.id.tv_batch_download);
        selectAllView = findViewById(R.id.tv_select_all);
        cancelSelectAllView = findViewById(R.id.tv_cancel_select_all);
    }

    private boolean initialized;
    /**
     * The "id" argument; when it is non-empty, loadFiles requests notify details instead of the
     * shared-file list, and the title becomes "附件下载".
     */
    private String fileId;
    /**
     * The "order_attach" argument; when it is non-null, onResume shows its content list directly
     * and sends no request.
     */
    private ResProcessDetail.DetailBean.ModelInfoBean modelInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle, although both keys may be missing from it.
        fileId = getArguments().getString("id");
        modelInfo = (ResProcessDetail.DetailBean.ModelInfoBean) getArguments().getSerializable("order_attach");
        downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // The shared-document title is used only when neither source is given; for example, an
        // empty "id" with no "order_attach" selects it, while either one alone gives "附件下载".
        if (TextUtils.isEmpty(fileId) && modelInfo == null) {
            setTitle(getString(R.string.share_doc));
        } else {
            setTitle("附件下载");
        }
        // Both adapters wrap the very list instances that each load clears and refills, which is
        // why the loads change these lists in place and then notify instead of assigning new
        // lists.
        fileAdapter = new FileAdapter(context, contentList, downloadManager);
        batchAdapter = new BatchAdapter(context, batchList);

        listView.setAdapter(fileAdapter);
        batchListView.setAdapter(batchAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count restarts on every resume because the list is rebuilt and each
        // already-downloaded entry is counted again below or in loadFiles.
        downloadedCount = 0;
        resetState();
        // The list is rebuilt below, so batch mode and its selection start over.
        if (batchMode) {
            batchMode = false;
            batchButtonText = "批量下载";
            updateBatchButtonText(batchButtonText);
            batchOperationLayout.setVisibility(View.GONE);
        }
        // The same empty set goes to the adapter and, through updateSelectedCount, becomes
        // selectedUrls, so the batch button reads plain "下载" with no count.
        HashSet<String> noUrls = new HashSet<>();
        batchAdapter.setSelectedUrls(noUrls);
        updateSelectedCount(noUrls);
        // Attachment info passed in the arguments is shown directly with no request; otherwise the
        // list is fetched in loadFiles.
        if (modelInfo != null){
            hideLoading();
            listView.setVisibility(View.VISIBLE);
            batchListView.setVisibility(View.GONE);
            // Clears any URLs queued by an earlier batch download before the list is refilled.
            fileAdapter.setDownloadUrls(new HashSet<String>());
            contentList.clear();
            batchList.clear();
            contentList.addAll(modelInfo.getContentList());
            for (int i = 0; i < contentList.size(); i++) {
                ShareFileDownloadBean.ListBean listBean = contentList.get(i);
                // Null entries are skipped, so they are neither counted as downloaded nor
                // dereferenced.
                if (listBean != null && DownloadUtils.isDownloaded(listBean.getUrl())) {
                    downloadedCount++;
                }
            }
            fileAdapter.notifyDataSetChanged();
            batchAdapter.notifyDataSetChanged();
            if (contentList.size() == 0) {
                showEmpty("暂无资料");
            }
            // Runs only after counting, because the toggle depends on downloadedCount being
            // complete for the new list.
            updateBatchMode();
        } else {
            loadFiles();
        }

    }

    /**
     * Picks the request by fileId; both success paths rebuild contentList the same way, and both a
     * non-success body and a failure install a retry listener that calls resetState and then this
     * method again with the same fileId.
     */
    private void loadFiles() {
        listView.setVisibility(View.VISIBLE);
        batchListView.setVisibility(View.GONE);
        fileAdapter.setDownloadUrls(new HashSet<String>());
        if (!TextUtils.isEmpty(fileId)) {
            ApiClient2.getNotifyDetails(new ReqNotifyDetails(fileId), new HttpCallback<ResNotifyDetails>() {
                @Override
                public void onSuccess(Response<Bean<ResNotifyDetails>> response) {
                    hideLoading();
                    // response.body() is used without a null check, so the callback expects a
                    // parsed body on every success.
                    if (response.body().isSuccess()) {
                        ResNotifyDetails data = response.body().getData();
                        // If the data or its list is null, the lists keep their previous content
                        // and updateBatchMode is not called again.
                        if (data != null && data.getAttchUrlList() != null) {
                            contentList.clear();
                            batchList.clear();
                            contentList.addAll(data.getAttchUrlList());
                            for (int i = 0; i < contentList.size(); i++) {
                                ShareFileDownloadBean.ListBean listBean = contentList.get(i);
                                if (listBean != null && DownloadUtils.isDownloaded(listBean.getUrl())) {
                                    downloadedCount++;
                                }
                            }
                            fileAdapter.notifyDataSetChanged();
                            batchAdapter.notifyDataSetChanged();
                            if (contentList.size() == 0) {
                                showEmpty("暂无资料");
                            }
                            updateBatchMode();
                        }
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                        // Shows the server message and then offers a retry, which reloads through
                        // the same branch of loadFiles.
                        setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetState();
                                loadFiles();
                            }
                        });
                    }

                }

                @Override
                public void onFailure(NonoException nonoException) {
                    hideLoading();
                    Logger.print((Object) nonoException.getDisplayMessage());

                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetState();
                            loadFiles();
                        }
                    });
                }
            });
        } else {
            // With no fileId, the shared-file list is requested with an empty Data object from
            // buildRequestParams.
            CheckEverydayRequestHelper.getShareFileList(buildRequestParams(), new HttpCallback<ShareFileDownloadBean>() {


                @Override
                public void onSuccess(Response<Bean<ShareFileDownloadBean>> response) {
                    hideLoading();
                    if (response.body().isSuccess()) {
                        ShareFileDownloadBean data = response.body().getData();
                        if (data != null && data.getList() != null) {
                            contentList.clear();
                            batchList.clear();
                            contentList.addAll(data.getList());
                            for (int i = 0; i < contentList.size(); i++) {
                                ShareFileDownloadBean.ListBean listBean = contentList.get(i);
                                if (listBean != null && DownloadUtils.isDownloaded(listBean.getUrl())) {
                                    downloadedCount++;
                                }
                            }
                            fileAdapter.notifyDataSetChanged();
                            batchAdapter.notifyDataSetChanged();
                            if (contentList.size() == 0) {
                                // The shared-file list uses its own empty message, unlike the
                                // attachment paths, which use "暂无资料".
                                showEmpty("暂无附件可下载");
                            }
                            updateBatchMode();
                        }
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                        setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetState();
                                loadFiles();
                            }
                        });
                    }

                }

                @Override
                public void onFailure(NonoException nonoException) {
                    hideLoading();
                    Logger.printFormat(nonoException.getDisplayMessage(), new Object[0]);
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetState();
                            loadFiles();
                        }
                    });
                }
            });
        }
    }

    /**
     * Wires both adapters back to this fragment, and lets FileAdapter trigger the same storage
     * permission request that initData makes.
     */
    @Override
    protected void initListeners() {
        // 设置文件的监听
        fileAdapter.setListener(this);
        // 文件列表请求权限时申请存储权限
        fileAdapter.setPermissionRequestListener(new FileAdapter.PermissionRequestListener() {
            @Override
            public void onRequestPermission() {
                checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
            }
        });


        // Needs at least one selected URL, otherwise it shows a toast and stays in batch mode;
        // when there is a selection it returns to the main list, queues the selected URLs in
        // FileAdapter and drops them from batchList.
        batchDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String>  eventValue = new HashMap<>();
                eventValue.put("option", "batchDownload");
                analytics.onEvent(context, "Batch_download", eventValue);
                if (selectedUrls == null || selectedUrls.size() <= 0) {
                    ToastUtils.showShort("请选择下载文件");
                    return;
                }
                batchButtonText = "批量下载";
                updateBatchButtonText(batchButtonText);
                listView.setVisibility(View.VISIBLE);
                batchListView.setVisibility(View.GONE);
                batchOperationLayout.setVisibility(View.GONE);
                // 设置成非批量模式
                batchMode = !batchMode;
                // 批量下载
                HashSet<String> urls = new HashSet<>();
                // A copy is needed because selectedUrls is cleared on the next line; without the
                // copy, FileAdapter would hold the same set and see it emptied.
                urls.addAll(selectedUrls);
                fileAdapter.setDownloadUrls(urls);
                selectedUrls.clear();

                // Walks from the end so that removing an entry never shifts an index that has not
                // been visited yet; remove(bean) takes out the first equal element.
                for (int i = batchList.size() - 1; i >= 0; i--) {
                    ShareFileDownloadBean.ListBean bean = batchList.get(i);
                    if (urls.contains(bean.getUrl())) {
                        batchList.remove(bean);
                    }
                }

                // 退出批量操作模式时清除数据
                batchAdapter.setSelectedUrls(new HashSet<String>());

                batchAdapter.notifyDataSetChanged();
            }
        });

        // 设置批量操作的监听
        batchAdapter.setListener(this);

        // Marks every batch entry selected and collects its URL; for example, three entries give a
        // set of three, and entries sharing one URL add only one element to the set.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShareFileDownloadBean.ListBean> list = batchAdapter.getList();
                HashSet<String> urls = new HashSet<>();
                for (ShareFileDownloadBean.ListBean bean : list) {
                    bean.setSelect(true);
                    urls.add(bean.getUrl());
                }
                batchAdapter.setSelectedUrls(urls);
                batchAdapter.notifyDataSetChanged();
            }
        });

        cancelSelectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ShareFileDownloadBean.ListBean bean : batchAdapter.getList()) {
                    bean.setSelect(false);
                }
                batchAdapter.setSelectedUrls(new HashSet<String>());
                batchAdapter.notifyDataSetChanged();
            }
        });
    }

    /** 处理批量操作模式 */
    private void updateBatchMode() {
        // The toggle is offered only while some entry is still not downloaded; for example, with 5
        // files and downloadedCount 5 the action is cleared, while 4 keeps it. Each call replaces
        // the action's listener.
        if (downloadedCount < fileAdapter.getCount()) {
            setRightAction(batchButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On entering batch mode, batchList is never cleared when batch mode ends, so
                    // the contains check keeps an entry from being added twice when the mode is
                    // switched on again.
                    if (!batchMode) {
                        batchButtonText = "取消批量";
                        updateBatchButtonText(batchButtonText);
                        listView.setVisibility(View.GONE);
                        batchListView.setVisibility(View.VISIBLE);
                        batchOperationLayout.setVisibility(View.VISIBLE);

                        for (int i = 0; i < contentList.size(); i++) {
                            ShareFileDownloadBean.ListBean listBean = contentList.get(i);
                            if (listBean != null && !DownloadUtils.isDownloaded(listBean.getUrl())) {
                                if (!batchList.contains(listBean)) {
                                    listBean.setSelect(false);
                                    listBean.setDownload(false);
                                    listBean.setDownloadId(-2L);
                                    batchList.add(listBean);

                                }
                            }
                        }
                        // Newest first by createDate in whole seconds: with o1 at 3000 and o2 at
                        // 5000 the result is 5 - 3 = 2, so o1 sorts after o2. Dates within the
                        // same second compare equal and, since Collections.sort is stable, keep
                        // their list order.
                        Collections.sort(batchList, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByCreateDate((ShareFileDownloadBean.ListBean) o1, (ShareFileDownloadBean.ListBean) o2);
                            }

                            // 按createDate排序
                            public int compareByCreateDate(ShareFileDownloadBean.ListBean o1, ShareFileDownloadBean.ListBean o2) {
                                //从大到小排序
                                return (int) (o2.getCreateDate() / 1000L - o1.getCreateDate() / 1000L);
                            }
                        });
                        batchAdapter.notifyDataSetChanged();
                    } else {
                        HashMap<String, String>  eventValue = new HashMap<>();
                        eventValue.put("option", "cancel");
                        analytics.onEvent(context, "Batch_download", eventValue);
                        batchButtonText = "批量下载";
                        updateBatchButtonText(batchButtonText);
                        listView.setVisibility(View.VISIBLE);
                        batchListView.setVisibility(View.GONE);
                        batchOperationLayout.setVisibility(View.GONE);
                    }
                    // Flipped after either branch, so each click switches between the two modes.
                    batchMode = !batchMode;
                }
            });
        } else {
            setRightAction("", null);
        }

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof DownloadFileEvent) {
            DownloadFileEvent newEvent = (DownloadFileEvent) event;
            // 接收到下载文件的事件,更新列表状态
            downloadedCount++;
            if (downloadedCount == fileAdapter.getCount()) {
                setRightAction("", null);
                batchOperationLayout.setVisibility(View.GONE);
            }
            for (ShareFileDownloadBean.ListBean bean : fileAdapter.getList()) {
                if (bean.getDownloadId() == newEvent.getId()) {
                    // 取消下载中状态
                    bean.setDownload(false);
                }
            }
            fileAdapter.notifyDataSetChanged();
            // 刷新批量操作的按钮
            updateBatchMode();
        }
    }

    @Override
    public void downloadFile(ShareFileDownloadBean.ListBean bean, ProgressBar view) {
        // Hands the entry and its row's progress bar to DownloadUtils together with the shared
        // DownloadManager.
        DownloadUtils.download(downloadManager,bean,view );
    }

    @Override
    public void updateSelectedCount(HashSet<String> urls) {
        this.selectedUrls = urls;
        StringBuffer buffer = new StringBuffer();
        buffer.append("下载");
        if (urls != null && urls.size() > 0) {
            buffer.append("(");
            buffer.append(urls.size());
            buffer.append(")");
        }
        batchDownloadButton.setText(buffer.toString());
    }

    private void updateBatchButtonText(String text) {
        setRightTitle(text);
    }

    /** The shared files' request carries no filter. */
    private Data buildRequestParams() {
        return new Data();
    }
}
