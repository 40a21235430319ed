/*
 * List adapter for shared files that shows each file's name, creation time, size and type icon,
 * and lets the user download, cancel or open it. Downloads are queued through
 * DownloadUtils.enqueueDownload and tracked by the ID stored on the item. Progress is drawn either
 * by DownloadUtils.trackDownloadProgress during binding or by the host's DownloadProgressListener.
 * selectSet holds file URLs picked elsewhere; binding a row whose URL is in the set starts its
 * download when the file is not on disk, not already downloading and has download ID -2. The
 * item's download flag, downloadId and percent are the state shared by binding, clicks and
 * progress callbacks.
 */
package com.quanotor.partner.view.mine.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ShareFileDownloadBean;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.DownloadUtils;
import com.quanotor.partner.utils.FileSizeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShareFileDownloadAdapter extends BaseListAdapter<ShareFileDownloadBean.ListBean> {

    /**
     * URLs of files selected for download; replaced as a whole by setSelectSet.
     */
    private HashSet<String> selectSet = new HashSet<>();
    private static String PDF = "pdf";
    /**
     * MIME types matched exactly for the Word icon; the PPT and XLS lists below work the same way
     * for PowerPoint and Excel.
     */
    private static List<String> DOC = new ArrayList<>();

    static {
        DOC.add("application/msword");
        DOC.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    }

    private static List<String> PPT = new ArrayList<>();

    static {
        PPT.add("application/vnd.ms-powerpoint");
        PPT.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
    }

    private static List<String> XLS = new ArrayList<>();

    static {
        XLS.add("application/vnd.ms-excel");
        XLS.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
    }

    private DownloadManager mDownloadManager;
    private DownloadProgressListener onDownLoadFileProgressListener;

    public ShareFileDownloadAdapter( Context context, List<ShareFileDownloadBean.ListBean> list, DownloadManager mDownloadManager ) {
        super( context, list );
        this.mDownloadManager = mDownloadManager;
        selectSet.clear();
    }

    public void setOnDownLoadFileProgressListener( DownloadProgressListener onDownLoadFileProgressListener ) {
        this.onDownLoadFileProgressListener = onDownLoadFileProgressListener;
    }

    public void setSelectSet( HashSet<String> selectSet ) {
        this.selectSet = selectSet;
        // Rebinding every row lets the selection check at the end of bindView start downloads for
        // newly selected URLs.
        notifyDataSetChanged();
    }

    @Override
    public View bindView( final int position, View convertView, ViewGroup parent ) {
        ViewHolder holder = ViewHolder.get( mContext, convertView, parent, R.layout.share_file_download_item, position );
        final ShareFileDownloadBean.ListBean item = getItemObj( position );
        final ImageView operation = (ImageView) holder.getView( R.id.iv_operation );
        final ProgressBar progressBar = (ProgressBar) holder.getView( R.id.pb_download );
        final TextView tvSize = (TextView) holder.getView( R.id.tv_size );
        ImageView ivFileStyle = (ImageView) holder.getView( R.id.iv_file_style_icon );

        //设置默认为下载不显示进度条
        tvSize.setVisibility( View.VISIBLE );
        progressBar.setVisibility( View.GONE );


        holder.setText2( R.id.tv_name, item.getFileName() );
        // createDate is divided by 1000 before formatting, so 1,500,000 is passed as 1500.
        holder.setText2( R.id.tv_time, DateUtil.formatFullDateTime( item.getCreateDate() / 1000 ) );
        // A zero or negative size shows blank text.
        tvSize.setText( item.getSize() <= 0 ? "" : FileSizeUtils.formatSize( item.getSize() ) );

        // The checks run in order: "pdf" matches anywhere in the type, the Office lists need an
        // exact MIME match, and then "video" and "image" are substring checks; anything else gets
        // the unknown icon. For example, "application/vnd.ms-excel" falls through to the Excel
        // icon.
        if ( TextUtils.isEmpty( item.getContentType() ) ) {
            ivFileStyle.setImageResource( R.drawable.leftbar_unknown );
        } else if ( item.getContentType().contains( PDF ) ) {
            ivFileStyle.setImageResource( R.drawable.leftbar_pdf );
        } else if ( item.getContentType().contains( "application" ) && DOC.contains( item.getContentType() ) ) {
            ivFileStyle.setImageResource( R.drawable.leftbar_word );
        } else if ( item.getContentType().contains( "application" ) && PPT.contains( item.getContentType() ) ) {
            ivFileStyle.setImageResource( R.drawable.leftbar_ppt );
        } else if ( item.getContentType().contains( "application" ) && XLS.contains( item.getContentType() ) ) {
            ivFileStyle.setImageResource( R.drawable.leftbar_excel );
        } else if ( item.getContentType().contains( "video" ) ) {
            ivFileStyle.setImageResource( R.drawable.leftbar_video );
        } else if ( item.getContentType().contains( "image" ) ) {
            ivFileStyle.setImageResource( R.drawable.leftbar_photo );
        } else {
            ivFileStyle.setImageResource( R.drawable.leftbar_unknown );
        }

        // Sets a provisional icon; each branch below sets it again for its own state.
        operation.setImageDrawable( ContextCompat.getDrawable( mContext, DownloadUtils.isFileDownloaded( item.getUrl() ) ? R.drawable.file_watch : R.drawable.file_download ) );

        // A file already on disk only gets an open action, and no progress bar is shown.
        if ( DownloadUtils.isFileDownloaded( item.getUrl() ) ) {
            operation.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.file_watch ) );
            holder.getView( R.id.iv_operation ).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    DownloadUtils.openDownloadedFile( mContext, item );
                }
            } );
        } else {
            // isDownload marks a download the user started. A positive downloadId means
            // DownloadManager accepted it, so only then is progress shown and tracked.
            if ( item.isDownload() ) {
                operation.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.file_cancel ) );
                if ( item.getDownloadId() > 0 ) {
                    tvSize.setVisibility( View.GONE );
                    progressBar.setVisibility( View.VISIBLE );
                    progressBar.setProgress( item.getPercent() );
                    DownloadUtils.trackDownloadProgress( mDownloadManager, item, progressBar );
                } else {
                    tvSize.setVisibility( View.VISIBLE );
                    progressBar.setVisibility( View.GONE );
                }
            } else {
                operation.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.file_download ) );
                tvSize.setVisibility( View.VISIBLE );
                progressBar.setVisibility( View.GONE );
            }

            // The same button cancels or starts a download, depending on isDownload at the moment
            // of the click.
            operation.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    if ( item.isDownload() ) {
                        operation.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.file_download ) );
                        // Removing the download and resetting the item happen only when there is a
                        // manager and a positive ID.
                        if ( null != mDownloadManager && item.getDownloadId() > 0 ) {
                            mDownloadManager.remove( item.getDownloadId() );
                            item.setDownload( false );
                            item.setPercent( 0 );
                            notifyDataSetChanged();
                        }
                    } else {
                        // The flag is set before enqueueing. If enqueueDownload returns 0 or less,
                        // the item stays flagged without an ID, and later binds show the size
                        // instead of progress.
                        item.setDownload( true );
                        operation.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.file_cancel ) );
                        long downloadId = DownloadUtils.enqueueDownload( mContext, item.getUrl() );
                        if ( downloadId > 0 ) {
                            item.setDownloadId( downloadId );
                            if ( onDownLoadFileProgressListener != null ) {
                                // Hands the host this item and its row's bar so it can follow
                                // progress after the list refresh.
                                onDownLoadFileProgressListener.setProgress( item, progressBar );
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            } );
        }

        // This runs on every bind, yet each item starts at most once, because setDownload(true)
        // makes later binds fail the isDownload check.
        if ( null != selectSet && selectSet.size() > 0 ) {
            if ( selectSet.contains( item.getUrl() ) ) {
                // Only items whose download ID equals -2 are started here.
                if ( !DownloadUtils.isFileDownloaded( item.getUrl() ) && !item.isDownload() && item.getDownloadId() == -2L ) {
                    tvSize.setVisibility( View.GONE );
                    progressBar.setVisibility( View.VISIBLE );
                    item.setDownload( true );
                    progressBar.setProgress( item.getPercent() );
                    operation.setImageDrawable( ContextCompat.getDrawable( mContext, R.drawable.file_cancel ) );
                    long downloadId = DownloadUtils.enqueueDownload( mContext, item.getUrl() );
                    if ( downloadId > 0 ) {
                        item.setDownloadId( downloadId );
                        if ( onDownLoadFileProgressListener != null ) {
                            onDownLoadFileProgressListener.setProgress( item, progressBar );
                        }
                        notifyDataSetChanged();
                    }
                }
            }
        }
        return holder.getConvertView();
    }


    /**
     * 分享文件界面下载进度监听
     */
    public interface DownloadProgressListener {
        /**
         * Called with the item and its row's progress bar right after a download is queued.
         */
        void setProgress( ShareFileDownloadBean.ListBean item, ProgressBar progressBar );
    }
}
