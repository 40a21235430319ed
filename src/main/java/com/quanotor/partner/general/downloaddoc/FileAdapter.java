/*
 * Wraps the shared file download list. setListener adapts the base class's progress callback to
 * FileAdapterListener, and setDownloadUrls hands a set of files to the base class's selection.
 * Both pass straight through, so row drawing and download state stay in ShareFileDownloadAdapter.
 */
package com.quanotor.partner.general.downloaddoc;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.ProgressBar;

import com.quanotor.partner.common_lib.ShareFileDownloadBean;
import com.quanotor.partner.view.mine.adapter.ShareFileDownloadAdapter;

import java.util.HashSet;
import java.util.List;

/** The shared files, each with its download, cancel or open button (ShareFileDownloadAdapter). */
public class FileAdapter extends ShareFileDownloadAdapter {
    private PermissionRequestListener permissionRequestListener;

    public FileAdapter(Context context, List<ShareFileDownloadBean.ListBean> list, DownloadManager downloadManager) {
        super(context, list, downloadManager);
    }

    public void setListener(final FileAdapterListener listener) {
        // This replaces any earlier progress listener. The item and the row's ProgressBar are
        // passed on as given, so the receiver gets that row's own bar along with its file.
        setOnDownLoadFileProgressListener(new DownloadProgressListener() {
            @Override
            public void setProgress(ShareFileDownloadBean.ListBean item, ProgressBar progressBar) {
                listener.downloadFile(item, progressBar);
            }
        });
    }

    /** The files of a batch to download now. */
    public void setDownloadUrls(HashSet<String> urls) {
        setSelectSet(urls);
    }

    public void setPermissionRequestListener(PermissionRequestListener listener) {
        this.permissionRequestListener = listener;
    }

    public interface FileAdapterListener {
        void downloadFile(ShareFileDownloadBean.ListBean bean, ProgressBar view);
    }

    public interface PermissionRequestListener {
        void onRequestPermission();
    }
}
